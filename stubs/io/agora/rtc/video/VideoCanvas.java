/* Stand-in for the Agora RTC SDK (its engine needs a native library, a camera, a microphone and the
 * vendor's cloud): only the members this app calls. */
package io.agora.rtc.video;

import android.view.View;

/** Where a video stream is drawn: a view, how it is scaled, and whose stream. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
