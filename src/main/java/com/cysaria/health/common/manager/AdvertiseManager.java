/*
 * Builds plain-text share intents. share and open gather the fields of a news item or a doctor,
 * and join drops the empty ones and puts the rest on separate lines. shareText then hands the text
 * to the system chooser, with the first field as subject.
 */
package com.cysaria.health.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cysaria.health.common.R;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.entity.user.Doctor;

/**
 * Shares news items and the doctor's card through the system share sheet, as plain text.
 */
public class AdvertiseManager {

    private static AdvertiseManager instance;

    private AdvertiseManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AdvertiseManager getInstance() {
        if (instance == null) {
            instance = new AdvertiseManager();
        }
        return instance;
    }

    /**
     * Shares the item's title, description and page URL.
     */
    public void share(Advertise advertise, Activity activity) {
        shareText(activity, advertise.getTitle(), join(advertise.getTitle(), advertise.getDescription(),
                advertise.getContentURL()));
    }

    /**
     * Shares the doctor's card: name, title, hospital and introduction.
     */
    public void open(Doctor doctor, Activity activity) {
        if (doctor == null) {
            // With no doctor, no share sheet opens at all.
            return;
        }
        shareText(activity, doctor.getRealName(), join(doctor.getRealName(), doctor.getPost(),
                doctor.getHospitalName(), doctor.getDescription()));
    }

    private void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app each time, titled with the share string.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * The non-empty parts, one a line.
     */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // For example, title "A", description null and URL "u" give "A\nu"; if every part is
            // empty the result is "".
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
