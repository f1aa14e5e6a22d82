// Stand-in for Agora's RTC SDK (in-process cloud): engines in this process meet in a shared channel
// registry; every event is posted to the main looper after the call returns.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final Object LOCK = new Object();
    /** Channel name -> (uid -> engine), in join order. */
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static final long STATS_INTERVAL_MS = 2000;
    /**
     * Every onFirstRemoteVideoFrame in this stub reports this fixed 640x360 size, whatever encoder
     * configuration the publisher set; the SDK reports the size of the stream it actually decodes.
     */
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;
    /** The engine create() made; destroy() only ever touches this one. */
    private static RtcEngine created;
    private static int nextUid = 1000;

    private IRtcEngineEventHandler handler;
    private boolean destroyed;
    private String channel; // null while not in a channel
    private int uid;
    private long joinTime;
    private int session; // bumped on every join and leave, so an old stats loop stops

    // Engine state: kept so the calls have something to change.
    private boolean videoEnabled;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean speakerphone;
    private boolean allRemoteAudioMuted;
    private boolean defaultMuteAllRemoteAudio;
    private boolean frontCamera = true;
    private int audioProfile;
    private int audioScenario;
    private int logFilter;
    private VideoEncoderConfiguration encoderConfig;
    private IMetadataObserver metadataObserver;
    private final Set<Integer> mutedRemoteAudio = new HashSet<>();
    private final Set<Integer> mutedRemoteVideo = new HashSet<>();
    /** uid -> bound view; key 0 is the local preview. */
    private final Map<Integer, View> views = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Returns the process's engine; while one exists, later calls return it with the new handler. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        synchronized (LOCK) {
            if (created == null) {
                created = new RtcEngine(handler);
            } else {
                created.handler = handler;
            }
            return created;
        }
    }

    /** Destroys the engine create() made: it leaves its channel (others get onUserOffline), later calls return -7. */
    public static void destroy() {
        RtcEngine engine;
        synchronized (LOCK) {
            engine = created;
            created = null;
        }
        if (engine != null) {
            engine.destroyPeer();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Second participant for tests: an independent engine that create()/destroy() never touch; end it with destroyPeer(). */
    public static RtcEngine createPeer(IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** Destroys this engine (peer or not): leaves its channel without onLeaveChannel; later calls return -7. */
    public void destroyPeer() {
        synchronized (LOCK) {
            if (destroyed) {
                return;
            }
            if (channel != null) {
                leaveLocked(false);
            }
            destroyed = true;
            if (created == this) {
                created = null;
            }
        }
    }

    /** Test helper: forgets every channel and destroys their engines and the created one, without events. */
    public static void resetCloud() {
        synchronized (LOCK) {
            for (Map<Integer, RtcEngine> members : CHANNELS.values()) {
                for (RtcEngine e : members.values()) {
                    e.channel = null;
                    e.session++;
                    e.destroyed = true;
                }
            }
            CHANNELS.clear();
            if (created != null) {
                created.destroyed = true;
                created = null;
            }
        }
    }

    /** Stand-in only: the view bound to uid by setupLocalVideo (uid 0) or setupRemoteVideo, or null. */
    public View getVideoView(int uid) {
        synchronized (LOCK) {
            return views.get(uid);
        }
    }

    // ---- channel ----

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_CHANNEL_NAME;
            if (channel != null) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
            if (uid != 0 && members != null && members.containsKey(uid)) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            joinLocked(channelName, uid);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (channel != null) {
                leaveLocked(true);
            }
            return 0;
        }
    }

    /** Leave + join with the same uid. */
    public int switchChannel(String token, String channelName) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (channel == null) return -Constants.ERR_NOT_IN_CHANNEL;
            if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_CHANNEL_NAME;
            Map<Integer, RtcEngine> target = CHANNELS.get(channelName);
            if (!channelName.equals(channel) && target != null && target.containsKey(uid)) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            int keepUid = uid;
            leaveLocked(true);
            joinLocked(channelName, keepUid);
            return 0;
        }
    }

    private void joinLocked(final String name, int wantedUid) {
        Map<Integer, RtcEngine> members = CHANNELS.get(name);
        if (members == null) {
            members = new LinkedHashMap<>();
            CHANNELS.put(name, members);
        }
        int id = wantedUid;
        while (id == 0 || (wantedUid == 0 && members.containsKey(id))) {
            id = nextUid++;
        }
        final int myUid = id;
        final long myStart = SystemClock.elapsedRealtime();
        channel = name;
        uid = myUid;
        joinTime = myStart;
        session++;
        post(handler, h -> h.onJoinChannelSuccess(name, myUid, since(myStart)));
        List<RtcEngine> others = new ArrayList<>(members.values());
        members.put(myUid, this);
        for (RtcEngine other : others) {
            final int otherUid = other.uid;
            final long otherStart = other.joinTime;
            post(handler, h -> h.onUserJoined(otherUid, since(myStart)));
            post(other.handler, h -> h.onUserJoined(myUid, since(otherStart)));
        }
        // Canvases set up before the join now see their first frame.
        for (RtcEngine other : others) {
            firstFrameIfReady(this, other);
            firstFrameIfReady(other, this);
        }
        scheduleStats(session);
    }

    /** Removes this engine from its channel; the others get onUserOffline, this one onLeaveChannel if toSelf. */
    private void leaveLocked(boolean toSelf) {
        final IRtcEngineEventHandler.RtcStats stats = statsLocked();
        final int myUid = uid;
        Map<Integer, RtcEngine> members = CHANNELS.get(channel);
        if (members != null) {
            members.remove(myUid);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            for (RtcEngine other : members.values()) {
                post(other.handler, h -> h.onUserOffline(myUid, Constants.USER_OFFLINE_QUIT));
            }
        }
        if (toSelf) {
            post(handler, h -> h.onLeaveChannel(stats));
        }
        channel = null;
        session++;
    }

    private List<RtcEngine> othersLocked() {
        List<RtcEngine> others = new ArrayList<>();
        Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
        if (members != null) {
            for (RtcEngine e : members.values()) {
                if (e != this) others.add(e);
            }
        }
        return others;
    }

    private RtcEngine memberLocked(int otherUid) {
        Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
        RtcEngine e = members == null ? null : members.get(otherUid);
        return e == this ? null : e;
    }

    private IRtcEngineEventHandler.RtcStats statsLocked() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinTime) / 1000);
        Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
        stats.users = members == null ? 0 : members.size();
        return stats;
    }

    /** onRtcStats every 2 s while this join lasts; lastmileDelay = how late the main-looper post ran. */
    private void scheduleStats(final int forSession) {
        final long due = SystemClock.uptimeMillis() + STATS_INTERVAL_MS;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            IRtcEngineEventHandler h;
            IRtcEngineEventHandler.RtcStats stats;
            synchronized (LOCK) {
                if (destroyed || channel == null || session != forSession) return;
                stats = statsLocked();
                stats.lastmileDelay = (int) Math.max(0, SystemClock.uptimeMillis() - due);
                h = handler;
                scheduleStats(forSession);
            }
            if (h != null) h.onRtcStats(stats);
        }, STATS_INTERVAL_MS);
    }

    /** Gives viewer onFirstRemoteVideoFrame when it has a canvas for publisher's uid and publisher sends video. */
    private static void firstFrameIfReady(RtcEngine viewer, RtcEngine publisher) {
        final int pubUid = publisher.uid;
        if (viewer.views.get(pubUid) != null && publisher.videoEnabled && !publisher.localVideoMuted
                && !viewer.mutedRemoteVideo.contains(pubUid)) {
            final long start = viewer.joinTime;
            post(viewer.handler, h -> h.onFirstRemoteVideoFrame(pubUid, FRAME_WIDTH, FRAME_HEIGHT, since(start)));
        }
    }

    private static void post(final IRtcEngineEventHandler h, final Consumer<IRtcEngineEventHandler> event) {
        if (h == null) return;
        new Handler(Looper.getMainLooper()).post(() -> event.accept(h));
    }

    private static int since(long start) {
        return (int) (SystemClock.elapsedRealtime() - start);
    }

    // ---- muting (events go to the channel's members) ----

    public int muteLocalAudioStream(final boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            localAudioMuted = muted;
            final int myUid = uid;
            for (RtcEngine other : othersLocked()) {
                final long start = other.joinTime;
                post(other.handler, h -> h.onUserMuteAudio(myUid, muted));
                post(other.handler, h -> h.onRemoteAudioStateChanged(myUid,
                        muted ? Constants.REMOTE_AUDIO_STATE_STOPPED : Constants.REMOTE_AUDIO_STATE_DECODING,
                        muted ? Constants.REMOTE_AUDIO_REASON_REMOTE_MUTED : Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED,
                        since(start)));
            }
            return 0;
        }
    }

    public int muteLocalVideoStream(final boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            localVideoMuted = muted;
            final int myUid = uid;
            for (RtcEngine other : othersLocked()) {
                final long start = other.joinTime;
                post(other.handler, h -> h.onRemoteVideoStateChanged(myUid,
                        muted ? Constants.REMOTE_VIDEO_STATE_STOPPED : Constants.REMOTE_VIDEO_STATE_DECODING,
                        muted ? Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED : Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED,
                        since(start)));
            }
            return 0;
        }
    }

    public int muteRemoteAudioStream(final int remoteUid, final boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (muted) mutedRemoteAudio.add(remoteUid); else mutedRemoteAudio.remove(remoteUid);
            if (memberLocked(remoteUid) != null) {
                final long start = joinTime;
                post(handler, h -> h.onRemoteAudioStateChanged(remoteUid,
                        muted ? Constants.REMOTE_AUDIO_STATE_STOPPED : Constants.REMOTE_AUDIO_STATE_DECODING,
                        muted ? Constants.REMOTE_AUDIO_REASON_LOCAL_MUTED : Constants.REMOTE_AUDIO_REASON_LOCAL_UNMUTED,
                        since(start)));
            }
            return 0;
        }
    }

    public int muteRemoteVideoStream(final int remoteUid, final boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (muted) mutedRemoteVideo.add(remoteUid); else mutedRemoteVideo.remove(remoteUid);
            if (memberLocked(remoteUid) != null) {
                final long start = joinTime;
                post(handler, h -> h.onRemoteVideoStateChanged(remoteUid,
                        muted ? Constants.REMOTE_VIDEO_STATE_STOPPED : Constants.REMOTE_VIDEO_STATE_DECODING,
                        muted ? Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED : Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED,
                        since(start)));
            }
            return 0;
        }
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            // Only the flag changes: no callback is posted and no other method here reads it,
            // whereas the SDK stops receiving every remote user's audio.
            allRemoteAudioMuted = muted;
            return 0;
        }
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            // Stored only and never read here; in the SDK it makes remote users start out with
            // their audio not received.
            defaultMuteAllRemoteAudio = muted;
            return 0;
        }
    }

    // ---- video views ----

    public int setupLocalVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (canvas == null) return -Constants.ERR_INVALID_ARGUMENT;
            bindLocked(0, canvas.view);
            return 0;
        }
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (canvas == null) return -Constants.ERR_INVALID_ARGUMENT;
            bindLocked(canvas.uid, canvas.view);
            RtcEngine publisher = memberLocked(canvas.uid);
            if (publisher != null) {
                firstFrameIfReady(this, publisher);
            }
            return 0;
        }
    }

    private void bindLocked(int key, View view) {
        if (view == null) views.remove(key); else views.put(key, view);
    }

    // ---- settings: stored, 0 on success ----

    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            metadataObserver = observer;
            return 0;
        }
    }

    public int setAudioProfile(int profile, int scenario) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            audioProfile = profile;
            audioScenario = scenario;
            return 0;
        }
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (config == null) return -Constants.ERR_INVALID_ARGUMENT;
            encoderConfig = config;
            return 0;
        }
    }

    public int setEnableSpeakerphone(boolean enabled) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            // Stored only; the SDK moves audio output between the speakerphone and the earpiece.
            speakerphone = enabled;
            return 0;
        }
    }

    public int enableLocalAudio(boolean enabled) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            // Stored only, and unlike muteLocalAudioStream it posts nothing to the channel's
            // members, whereas the SDK stops or restarts local audio capture.
            localAudioEnabled = enabled;
            return 0;
        }
    }

    public int enableVideo() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            videoEnabled = true;
            return 0;
        }
    }

    public int disableVideo() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            videoEnabled = false;
            return 0;
        }
    }

    public int setLogFilter(int filter) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            logFilter = filter;
            return 0;
        }
    }

    public int switchCamera() {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            // Only a flag flips; the SDK switches between the front and rear camera.
            frontCamera = !frontCamera;
            return 0;
        }
    }

    /** Accepts any JSON object text; anything else is -2. */
    public int setParameters(String parameters) {
        synchronized (LOCK) {
            if (destroyed) return -Constants.ERR_NOT_INITIALIZED;
            if (parameters == null) return -Constants.ERR_INVALID_ARGUMENT;
            try {
                new JSONObject(parameters);
                return 0;
            } catch (JSONException e) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
        }
    }
}
