/*
 * A grid entry whose title string and icon drawable are chosen from its type constant when it is
 * built, using the given context's resources.
 */
package com.cysaria.health.doctor.widget.chatinputview;

import android.content.Context;
import android.content.res.Resources;

import com.cysaria.health.doctor.R;

class ExtendMenuItem {

    private int type;
    private String title;
    private int iconResId;

    ExtendMenuItem(Context context, int type) {
        Resources resources = context.getResources();

        // A type outside the four constants matches no case, leaving type 0, a null title and icon
        // id 0.
        switch (type) {
            case ATTACH_IMAGE:
                setValues(type, resources.getString(R.string.attach_image), R.drawable.icon_image);
                break;
            case ATTACH_CAMERA:
                setValues(type, resources.getString(R.string.attach_camera), R.drawable.ic_camera);
                break;
            case ATTACH_VIDEO:
                setValues(type, resources.getString(R.string.attach_video), R.drawable.icon_video_call);
                break;
            case ATTACH_MEDICATION_GUIDE:
                setValues(type, resources.getString(R.string.medication_guide), R.drawable.icon_medication_guide);
                break;
        }
    }

    private void setValues(int type, String title, int iconResId) {
        this.type = type;
        this.title = title;
        this.iconResId = iconResId;
    }

    int getType() {
        return type;
    }

    String getTitle() {
        return title;
    }

    int getIconResId() {
        return iconResId;
    }

    /**
     * These values are what addItem receives and what onMenuItemClick gets back, so they must stay
     * distinct for the switch statements on both sides.
     */
    static final int ATTACH_IMAGE = 1;
    static final int ATTACH_CAMERA = 2;
    static final int ATTACH_VIDEO = 3;
    static final int ATTACH_MEDICATION_GUIDE = 4;
}
