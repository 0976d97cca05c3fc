/*
 * Tests CommonApplication in Robolectric: re-login and update-version broadcasts share one
 * throttle window, and the current user is loaded from shared preferences once and then kept.
 */
package com.cysaria.health.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cysaria.health.common.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonApplicationTest {

    @Test
    public void broadcastsWithinTheSharedWindowAreDropped() {
        CommonApplication app = CommonApplication.getInstance();
        final List<String> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter("doctor_re_login");
        filter.addAction("doctor_update_version");
        app.getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, filter);
        // Resets the timer first, so a window started earlier cannot drop the first broadcast of
        // this test.
        app.resetBroadcastTimer();

        app.sendReLoginBroadcast();
        // The second send falls inside the window started by the first, so only one action reaches
        // the receiver.
        app.sendReLoginBroadcast();
        // Delivery waits on the main looper, so it is idled before the received actions are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());

        // both kinds share one window: an update request right after a re-login is dropped
        app.sendUpdateVersionBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());

        app.resetBroadcastTimer();
        app.sendUpdateVersionBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, the update broadcast is delivered as the second entry.
        assertEquals("doctor_update_version", sent.get(1));
    }

    @Test
    public void aUserWithoutIdIsReloadedAndAStoredOneKept() {
        CommonApplication app = CommonApplication.getInstance();
        // With no stored id, the user comes back with an empty id.
        assertEquals("", app.getCurrentUser().getId());

        prefs(app).edit().putString(Constants.KEY_USER_ID, "u1").commit();
        assertEquals("u1", app.getCurrentUser().getId());

        prefs(app).edit().putString(Constants.KEY_USER_ID, "u2").commit();
        // Once a user with an id is loaded it stays cached, so the newer stored value u2 is not
        // read.
        assertEquals("u1", app.getCurrentUser().getId());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.USER_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
