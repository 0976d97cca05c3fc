/*
 * Checks ToastUtils.showMessageOrFallback in Robolectric: a Chinese message is shown as it is,
 * while an exception name is replaced by the fallback text.
 */
package com.cysaria.health.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cysaria.health.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsChineseMessageAndFallsBackOtherwise() {
        Application app = RuntimeEnvironment.getApplication();
        // initToast has to run before any message is shown.
        ToastUtils.initToast(app);
        String fallback = app.getString(R.string.app_name);

        ToastUtils.showMessageOrFallback("登录失败", fallback);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // A message with no Chinese text is replaced by the fallback, here the app name.
        ToastUtils.showMessageOrFallback("java.net.SocketTimeoutException", fallback);
        assertEquals(fallback, ShadowToast.getTextOfLatestToast());
    }
}
