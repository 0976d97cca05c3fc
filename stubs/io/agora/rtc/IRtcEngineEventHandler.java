/* Stand-in for the Agora RTC SDK (its engine needs a native library, a camera, a microphone and the
 * vendor's cloud): only the members this app calls. */
package io.agora.rtc;

/** Events of the RTC engine. Every method is empty, so a handler overrides only what it needs. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }
}
