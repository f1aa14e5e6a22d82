// Stand-in for Agora's RTC SDK (in-process cloud): engine callbacks, all delivered on the main looper.
package io.agora.rtc;

/**
 * Agora's SDK calls these on its own thread, not the main looper.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        /** Seconds since the join. */
        public int totalDuration;
        /** Members in the channel, this user included. */
        public int users;
        /** Milliseconds; the stand-in reports how late the main-looper post ran. */
        public int lastmileDelay;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
