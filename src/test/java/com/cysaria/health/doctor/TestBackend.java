/*
 * Shared helpers for the Robolectric tests. They start the backend Server once per JVM, on the
 * port in the cysaria.server property, and talk to its relay over HTTP as another account's app
 * would. Screens are advanced by following the intents an activity starts, read by walking the
 * shown view tree, and clicked by their text. Every wait goes through runUntil, which moves the
 * main looper's clock in 100 ms steps while background threads run in real time.
 */
package com.cysaria.health.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.doctor.ui.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * Starts the backend stand-in once, on the address the build gives the app (the system property
 * cysaria.server, set in the pom), and drives the main looper while the app's background calls
 * run.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static String start() throws Exception {
        // Precondition: the property is set and ends in ":port". The port is the text after the
        // last colon, so a value ending in ":8080" gives 8080. Only a BindException is absorbed;
        // any other startup failure propagates. The property is returned unchanged.
        String url = System.getProperty("cysaria.server");
        try {
            Server.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        } catch (BindException alreadyRunning) {
            // started by an earlier test in this JVM
        }
        return url;
    }

    /** The code of the last SMS the stand-in sent to that mobile (its relay queue for the mobile), or null. */
    public static String smsCode(String mobile) throws Exception {
        String code = null;
        URL url = new URL(System.getProperty("cysaria.server") + "/relay/fetch?account=" + mobile);
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            while (in.hasNextLine()) {
                // Each line from the relay is tab-separated: field 0 is the kind and field 3 the
                // URL-encoded extra. The -1 limit keeps trailing empty fields, so index 3 exists
                // when later fields are blank. Lines of other kinds are skipped, and a later sms
                // line overwrites an earlier one.
                String[] message = in.nextLine().split("\t", -1);
                if ("sms".equals(message[0])) {
                    code = URLDecoder.decode(message[3], "UTF-8");
                }
            }
        }
        return code;
    }

    /** Grants what the launcher asks for, as a user accepting the system dialog would. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application records these as granted, so the app's permission checks for them
        // succeed without any dialog being shown.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Runs the main looper (and its clock) until the condition holds, at most the given seconds. */
    public static boolean runUntil(Callable<Boolean> condition, int seconds) throws Exception {
        // Each pass checks the condition, sleeps 50 ms of real time so background threads can
        // progress, then runs the main looper for 100 ms of its clock. For example, seconds = 15
        // gives 150 passes and 15 s of looper time. The condition is called once more after the
        // last pass, and that result is returned.
        for (int i = 0; i < seconds * 10; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }

    /**
     * The activity started next by the given one, created and resumed. It is waited for at least
     * 20 seconds, as a start that follows a call to the stand-in takes longer on a busy machine.
     */
    public static Activity follow(final Activity from, int seconds) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition stores it in the
        // one-element array while testing it; otherwise the intent found would be lost. Because of
        // Math.max, follow(screen, 10) still waits 20 s.
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, Math.max(seconds, 20));
        // Null means no activity was started within the wait; Launch relies on this to stop
        // following.
        if (next[0] == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        // The new screen is built with the very intent the old one sent, so its extras arrive, and
        // setup() takes it to the resumed state.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Logs the seed doctor in on the login screen, as a user does; returns the screen it lands on (Main). */
    public static Activity logIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // Whatever the login starts is returned, or null if it starts nothing within 20 s.
        return follow(login, 15);
    }

    /** Starts the stand-in, logs the seed doctor in and opens Main's Messages tab once its running consultations show. */
    public static Activity openMessages() throws Exception {
        start();
        grantPermissions();
        Activity main = logIn();
        main.findViewById(R.id.tab_message).performClick();
        // The wait's outcome is not checked here, so callers must assert on the screen themselves.
        runUntil(() -> visibleTexts(main).contains("Chest tightness after climbing stairs"), 15);
        return main;
    }

    /** Destroys a screen, as leaving it does, so that its receivers stop (the next test's screens are new). */
    public static void destroy(Activity screen) {
        // Calls Activity.performDestroy by reflection, which runs onDestroy without going through
        // Robolectric's activity controller.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performDestroy");
    }

    /** Posts a signalling message from another account (a patient's app) through the relay. */
    public static void relay(String from, String to, String extra) throws Exception {
        relay("message", from, to, "", extra);
    }

    /** Posts a signalling message of that kind (message, invite, accept, refuse, end, ...) from another account. */
    public static void relay(String kind, String from, String to, String channel, String extra) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("cysaria.server") + "/relay/send").openConnection();
        connection.setDoOutput(true);
        // Each field but kind is URL-encoded, so kind must be a plain word. Writing to the output
        // stream makes the request a POST.
        connection.getOutputStream().write(("kind=" + kind + "&from=" + URLEncoder.encode(from, "UTF-8") + "&to="
                + URLEncoder.encode(to, "UTF-8") + "&channel=" + URLEncoder.encode(channel, "UTF-8") + "&extra="
                + URLEncoder.encode(extra, "UTF-8")).getBytes("UTF-8"));
        // getResponseCode sends the request and reads the status; anything but 200 throws, and the
        // connection is then left undisconnected.
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("relay refused the message");
        }
        connection.disconnect();
    }

    /** Takes the kinds of the signalling messages queued for another account (a patient's app), oldest first. */
    public static List<String> relayed(String account) throws Exception {
        List<String> kinds = new ArrayList<>();
        URL url = new URL(System.getProperty("cysaria.server") + "/relay/fetch?account=" + URLEncoder.encode(account, "UTF-8"));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            while (in.hasNextLine()) {
                // Only field 0 of each line is kept, in the order the server returned the lines.
                kinds.add(in.nextLine().split("\t", -1)[0]);
            }
        }
        return kinds;
    }

    /** The extras of the messages the relay holds for the account, taken as that account's app takes them. */
    public static List<String> relayedExtras(String account) throws Exception {
        List<String> extras = new ArrayList<>();
        URL url = new URL(System.getProperty("cysaria.server") + "/relay/fetch?account=" + URLEncoder.encode(account, "UTF-8"));
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            while (in.hasNextLine()) {
                // Field 3 of every line is URL-decoded as in smsCode, whatever its kind.
                extras.add(URLDecoder.decode(in.nextLine().split("\t", -1)[3], "UTF-8"));
            }
        }
        return extras;
    }

    /** Clicks the first visible view of the screen that shows the text (or holds a view that does, or is its list row). */
    public static boolean clickText(Activity screen, String text) {
        View view = findText(screen.getWindow().getDecorView(), text);
        // Climbs from the matched text toward the root until it reaches a clickable view. If it
        // meets an AdapterView parent first, it clicks the row through the list's item click, with
        // the row's position and id, as a tap on a row would. It returns false when no clickable
        // ancestor exists.
        while (view != null && !view.isClickable()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static View findText(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // The match is on the whole text, so a TextView whose text only contains the wanted text
        // is passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> visibleTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }


    /** Taps the visible text view with that text, or its nearest clickable parent (a list row); false when none shows it. */
    public static boolean clickText(View root, String text) {
        // Unlike the Activity overload, this one climbs to an ancestor that has a click listener
        // rather than one flagged clickable. When a match has no such ancestor, the search goes on
        // to later siblings instead of stopping.
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits (at most 15 s) until the screen shows that text; fails with what it shows otherwise. */
    public static Activity waitForText(Activity screen, String text) throws Exception {
        runUntil(() -> visibleTexts(screen).contains(text), 15);
        // The texts are read again because runUntil's result is not kept; the error lists
        // everything shown, so a failure reports the screen's content.
        if (!visibleTexts(screen).contains(text)) {
            throw new AssertionError("no \"" + text + "\" on " + visibleTexts(screen));
        }
        return screen;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void returnResult(Activity finished, Activity caller) {
        // finished.getIntent() is the intent the caller sent, which lets Robolectric match this
        // result to the caller's pending request.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The first view of that type under view (itself included), shown or not; null when none. */
    public static <T> T find(View view, Class<T> type) {
        // Unlike findText, visibility is not checked. The search is depth-first, and the view
        // itself is tested before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditText is a TextView, so typed input is collected too, in
        // pre-order: a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
