/*
 * Registers one signalling callback per instance in its constructor. Received text goes to
 * dispatch, which either matches a plain action name or splits the text into kind and JSON, parses
 * it with Gson and sends it through the App's broadcast manager. getInstance and logout both hold
 * the class lock, so only one dispatcher is created at a time, and logout clears only the instance
 * it belongs to.
 */
package com.cysaria.health.doctor.app;

import android.content.Intent;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.doctor.entity.SystemMessage;

import io.agora.NativeAgoraAPI;

/**
 * Process-wide dispatcher of the doctor's incoming messages. getInstance starts it: it listens to
 * the signalling client and turns each message into the local broadcast MainActivity handles
 * (which keeps the local records, shows the notification and counts the badges). A message is
 * framed as its class's simple name, a colon and its JSON, as AgoraManager sends it:
 * ConsultationMessage → "consultation_message", InviteMessage → "invite_message", SystemMessage →
 * "system_message", each with the message under its class's simple name. A message that is one
 * of the doctor's plain actions (re-login, update, logout) is broadcast as that action. A
 * signalling logout because the account signed in elsewhere (103) ends the session with
 * "doctor_logout". logout ends the dispatcher with the session, so the next getInstance starts a
 * new one.
 */
public class MessageDispatcher {
    /** onLogout code of a session ended because the account signed in on another device. */
    private static final int LOGOUT_KICKED = 103;
    /**
     * A message equal to one of these strings is broadcast as an Intent with that action and no
     * extras.
     */
    private static final String[] ACTIONS = {"doctor_re_login", "doctor_update_version", "doctor_logout",
            "doctor_update_home_patient"};

    private static MessageDispatcher instance;

    private final Gson gson = new Gson();
    private final NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack() {
        @Override
        public void onMessageInstantReceive(String account, int uid, String msg) {
            dispatch(msg);
        }

        @Override
        public void onLogout(int ecode) {
            // Logouts with any other code are not broadcast.
            if (ecode == LOGOUT_KICKED) {
                // The "message" extra carries a fixed text for the receiver to show.
                broadcast(new Intent("doctor_logout").putExtra("message", "账号已在其他设备登录, 请重新登录"));
            }
        }
    };

    private MessageDispatcher() {
        AgoraManager.getInstance().addCallback(callback);
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * Turns one received message into its broadcast; a message of a kind the app does not know, or
     * whose JSON does not parse, is dropped.
     */
    void dispatch(String msg) {
        if (msg == null) {
            return;
        }
        for (String action : ACTIONS) {
            // Exact match only, checked before any parsing, so these strings never reach Gson.
            if (action.equals(msg)) {
                broadcast(new Intent(action));
                return;
            }
        }
        int colon = msg.indexOf(':');
        // Example: "InviteMessage:{…}" gives kind "InviteMessage" and the JSON after the first
        // colon. Without a colon, kind is empty and json is the whole text, so no kind matches and
        // the message is dropped.
        String kind = colon < 0 ? "" : msg.substring(0, colon);
        String json = msg.substring(colon + 1);
        try {
            if (ConsultationMessage.class.getSimpleName().equals(kind)) {
                send("consultation_message", kind, gson.fromJson(json, ConsultationMessage.class));
            } else if (InviteMessage.class.getSimpleName().equals(kind)) {
                send("invite_message", kind, gson.fromJson(json, InviteMessage.class));
            } else if (SystemMessage.class.getSimpleName().equals(kind)) {
                send("system_message", kind, gson.fromJson(json, SystemMessage.class));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void send(String action, String name, Parcelable message) {
        // A null parse result, as Gson returns for empty JSON, sends nothing.
        if (message != null) {
            broadcast(new Intent(action).putExtra(name, message));
        }
    }

    private void broadcast(Intent intent) {
        // Sent through the App's local broadcast manager, so App.getInstance must already be set.
        App.getInstance().getBroadcastManager().sendBroadcast(intent);
    }

    public void logout() {
        synchronized (MessageDispatcher.class) {
            // A newer dispatcher created after this one is left in place.
            if (instance == this) {
                instance = null;
            }
        }
        // After this, no more messages reach this instance; the next getInstance registers a fresh
        // callback.
        AgoraManager.getInstance().removeCallback(callback);
    }
}
