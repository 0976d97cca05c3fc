/* Stand-in for the Umeng share SDK (share-core is not served by any registry): only the members this app calls. */
package com.umeng.socialize.media;

import android.app.Activity;

/** Base of the Weibo share callback activity: each result closes it. */
public class WBShareCallBackActivity extends Activity {

    public void onWbShareSuccess() {
        finish();
    }

    public void onWbShareCancel() {
        finish();
    }

    public void onWbShareFail() {
        finish();
    }
}
