/* Stand-in for the Agora signalling SDK (not served by any registry): only the members this app calls. */
package io.agora;

/**
 * Holds the callback type of the signalling client. Every method is empty, so a caller overrides
 * only the events it wants and may call super.
 */
public class NativeAgoraAPI {

    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onMessageInstantReceive(String account, int uid, String msg) {
        }

        public void onQueryUserStatusResult(String name, String status) {
        }

        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelLeaved(String channelID, int ecode) {
        }

        public void onError(String name, int ecode, String desc) {
        }
    }
}
