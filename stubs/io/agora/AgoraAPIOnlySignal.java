/* Stand-in for the Agora signalling SDK (not served by any registry): only the members this app calls.
 * Instant messages and channel invitations between accounts travel through the backend stand-in's
 * relay (POST {base}/relay/send, GET {base}/relay/fetch; base from the system property
 * cysaria.server), so that the other account's callbacks fire. */
package io.agora;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AgoraAPIOnlySignal {
    /** onLogout code of a logout asked for by the app. */
    public static final int ECODE_LOGOUT_E_USER = 101;
    /** onLoginFailed code of an empty account. */
    public static final int ECODE_LOGIN_E_ACCOUNT = 1;
    /** onLoginFailed, onMessageSendError and onInviteFailed code when the relay cannot be reached. */
    public static final int ECODE_E_NET = 2;

    private static final long POLL_INTERVAL_MS = 500;
    /** How long queryUserStatus waits for the other account's answer before reporting it offline. */
    private static final long STATUS_WAIT_MS = 3000;

    private static AgoraAPIOnlySignal instance;

    /** Runs the calls in the order the app makes them, off the caller's thread. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack();
    /** The logged-in account, null while logged out. */
    private volatile String account;
    private volatile Thread poller;
    /** The other account of each channel this side invited or was invited to. */
    private final Map<String, String> channelPeers = new ConcurrentHashMap<>();
    /** Status queries waiting for an "online" answer, by the queried account. */
    private final Map<String, CountDownLatch> statusQueries = new ConcurrentHashMap<>();

    private AgoraAPIOnlySignal() {
    }

    /**
     * Context and appId are ignored here, and every caller gets the same instance, unlike the SDK,
     * which binds the instance to the given app ID.
     */
    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Logs in when the relay answers: onLoginSuccess, then the messages queued for the account,
     * then a background poll of the relay until logout. onLoginFailed otherwise.
     */
    public void login2(String appId, final String account, String token, final int uid, String deviceId, int retrySec, int retryCount) {
        // Token, deviceId, retrySec and retryCount are ignored here: one relay fetch decides the
        // result at once, unlike the SDK, which checks the token and retries a failed login
        // retryCount times, retrySec apart.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(account)) {
                    callback.onLoginFailed(ECODE_LOGIN_E_ACCOUNT);
                    return;
                }
                List<String[]> queued;
                try {
                    queued = fetch(account);
                } catch (IOException e) {
                    callback.onLoginFailed(ECODE_E_NET);
                    return;
                }
                AgoraAPIOnlySignal.this.account = account;
                callback.onLoginSuccess(uid != 0 ? uid : account.hashCode() & 0x7fffffff, 0);
                for (String[] message : queued) {
                    deliver(message);
                }
                startPolling(account);
            }
        });
    }

    /** Stops polling and reports onLogout; does nothing while logged out. */
    public void logout() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    stopPolling();
                    account = null;
                    channelPeers.clear();
                    callback.onLogout(ECODE_LOGOUT_E_USER);
                }
            }
        });
    }

    public void destroy() {
        synchronized (AgoraAPIOnlySignal.class) {
            if (instance == this) {
                instance = null;
            }
        }
        stopPolling();
        account = null;
    }

    public void messageInstantSend(final String peer, int uid, final String msg, final String msgID) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (send(peer, "message", "", msg)) {
                    callback.onMessageSendSuccess(msgID);
                } else {
                    callback.onMessageSendError(msgID, ECODE_E_NET);
                }
            }
        });
    }

    /**
     * Asks the other account's client whether it is logged in: "1" when it answers within
     * STATUS_WAIT_MS, "0" otherwise.
     */
    public void queryUserStatus(final String peer) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CountDownLatch answered = new CountDownLatch(1);
                statusQueries.put(peer, answered);
                boolean online = false;
                if (send(peer, "status", "", "")) {
                    try {
                        online = answered.await(STATUS_WAIT_MS, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                statusQueries.remove(peer, answered);
                callback.onQueryUserStatusResult(peer, online ? "1" : "0");
            }
        }, "signal-status");
        thread.setDaemon(true);
        thread.start();
    }

    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                channelPeers.put(channelID, peer);
                if (!send(peer, "invite", channelID, extra)) {
                    channelPeers.remove(channelID);
                    callback.onInviteFailed(channelID, peer, 0, ECODE_E_NET, "");
                }
            }
        });
    }

    public void channelInviteAccept(final String channelID, final String peer, int uid, final String extra) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(peer, "accept", channelID, extra);
            }
        });
    }

    public void channelInviteRefuse(final String channelID, final String peer, int uid, final String extra) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                channelPeers.remove(channelID);
                send(peer, "refuse", channelID, extra);
            }
        });
    }

    public void channelInviteEnd(final String channelID, final String peer, final int uid) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                channelPeers.remove(channelID);
                send(peer, "end", channelID, "");
                callback.onInviteEndByMyself(channelID, peer, uid);
            }
        });
    }

    /** Tells the other account of the channel, if any, and reports onChannelLeaved. */
    public void channelLeave(final String channelID) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                String peer = channelPeers.remove(channelID);
                if (peer != null) {
                    send(peer, "leave", channelID, "");
                }
                callback.onChannelLeaved(channelID, 0);
            }
        });
    }

    private void startPolling(final String account) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (poller == Thread.currentThread()) {
                    try {
                        for (String[] message : fetch(account)) {
                            deliver(message);
                        }
                    } catch (IOException e) {
                        // relay not reachable: try again next round
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "signal-poll");
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void stopPolling() {
        Thread thread = poller;
        poller = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Turns one relayed message (kind, from, channel, extra) into the callback it stands for. */
    private void deliver(String[] message) {
        String kind = message[0];
        String from = message[1];
        String channelID = message[2];
        String extra = message[3];
        switch (kind) {
            case "message":
                callback.onMessageInstantReceive(from, 0, extra);
                break;
            case "invite":
                channelPeers.put(channelID, from);
                callback.onInviteReceived(channelID, from, 0, extra);
                send(from, "received", channelID, "");
                break;
            case "received":
                callback.onInviteReceivedByPeer(channelID, from, 0);
                break;
            case "accept":
                callback.onInviteAcceptedByPeer(channelID, from, 0, extra);
                break;
            case "refuse":
                channelPeers.remove(channelID);
                callback.onInviteRefusedByPeer(channelID, from, 0, extra);
                break;
            case "end":
                channelPeers.remove(channelID);
                callback.onInviteEndByPeer(channelID, from, 0, extra);
                break;
            case "leave":
                channelPeers.remove(channelID);
                callback.onChannelUserLeaved(from, 0);
                break;
            case "status":
                send(from, "online", "", "");
                break;
            case "online":
                CountDownLatch answered = statusQueries.get(from);
                if (answered != null) {
                    answered.countDown();
                }
                break;
            default:
                break;
        }
    }

    /** Posts one message to the relay; false when logged out or the relay does not take it. */
    private boolean send(String to, String kind, String channelID, String extra) {
        String from = account;
        if (from == null) {
            return false;
        }
        try {
            String body = "to=" + encode(to) + "&from=" + encode(from) + "&kind=" + encode(kind)
                    + "&channel=" + encode(channelID) + "&extra=" + encode(extra);
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "/relay/send").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            boolean sent = connection.getResponseCode() == 200;
            connection.disconnect();
            return sent;
        } catch (IOException e) {
            return false;
        }
    }

    /** Takes the messages queued for the account, oldest first, each as {kind, from, channel, extra}. */
    private List<String[]> fetch(String account) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "/relay/fetch?account=" + encode(account)).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        if (code != 200) {
            connection.disconnect();
            throw new IOException("relay fetch answered " + code);
        }
        List<String[]> messages = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.isEmpty()) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            String[] message = new String[4];
            for (int i = 0; i < 4; i++) {
                message[i] = i < fields.length ? URLDecoder.decode(fields[i], "UTF-8") : "";
            }
            messages.add(message);
        }
        reader.close();
        connection.disconnect();
        return messages;
    }

    private static String baseUrl() {
        return System.getProperty("cysaria.server", "http://127.0.0.1:8080");
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
