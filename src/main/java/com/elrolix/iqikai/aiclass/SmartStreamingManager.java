/*
 * Wraps a shared Agora RTC engine and RTM client, both held in SmartInstanceManager, behind one
 * process-wide instance that also builds and tracks per-user video surfaces and camera and
 * microphone buttons for a class. init creates the engine and client once, and each engine or
 * messaging call first checks isInit, returning -1, null or nothing when either is missing.
 * setLocalVideo and setupRemoteVideo add a renderer surface and a control overlay to a container
 * and record them in maps keyed by user id string. easyMode, showAllVideoView and the drawable
 * setters later walk those maps. Button taps mute streams and notify OnVideoMuteStatusChange
 * listeners, and destroy resets everything so init can run again.
 */
package com.elrolix.iqikai.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import io.agora.rtc.IMetadataObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartStreamingManager implements StreamingInterface {

    /**
     * Created eagerly and returned by me(), so all state below outlives a session until destroy
     * resets it.
     */
    private static SmartStreamingManager me = new SmartStreamingManager();

    private static final String APPID = "YOUR_AGORA_APP_ID";
    /**
     * token, channelName, optionalInfo and optionalUid are only stored and returned by their
     * accessors; joinChannel takes its own arguments and does not read them.
     */
    private String token;
    private String channelName;
    private String optionalInfo;
    private int optionalUid;
    /**
     * While true, a tap on the local mic button only shows a toast and changes nothing; destroy
     * resets it to false.
     */
    private boolean inClass;

    public boolean isSingleType() {
        return isSingleType;
    }

    public void setSingleType(boolean singleType) {
        isSingleType = singleType;
    }

    /**
     * When true, setLocalVideo hides the local mic button with GONE, so it takes no space in the
     * overlay.
     */
    private boolean isSingleType;




    /**
     * While true, setLocalVideo and setupRemoteVideo return before creating any view; easyMode
     * sets it and mutes streams, while setEasyMode only sets it.
     */
    private boolean isEasyMode;

    /**
     * The mic button from the latest setLocalVideo call; setAudioDrawableDisable, and so
     * muteLocalAudioStream, dereference it, so setLocalVideo must have run first.
     */
    private ImageView meVideoViewMeMic;

    private String teacherUserId;
    private String meUserId;

    /**
     * Both flags decide which way the next local button tap goes; they are set by the tap
     * handlers, easyMode and the setters, and are never read back from the engine.
     */
    private boolean localAudioMuted;
    private boolean localVideoMuted;

    public Map<String, SurfaceView> getSurfaceVideoViewMaps() {
        return surfaceVideoViewMaps;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getOptionalInfo() {
        return optionalInfo;
    }

    public void setOptionalInfo(String optionalInfo) {
        this.optionalInfo = optionalInfo;
    }

    public int getOptionalUid() {
        return optionalUid;
    }

    public void setOptionalUid(int optionalUid) {
        this.optionalUid = optionalUid;
    }

    /**
     * All maps are keyed by user id string: meUserId for the local user and String.valueOf(uid)
     * for remote users. userLayouts is replaced by reference in setUserLayouts, and easyMode
     * parses its keys as int uids.
     */
    private Map<String, FrameLayout> userLayouts = new HashMap<>();
    private Map<String, SurfaceView> surfaceVideoViewMaps = new HashMap<>();
    private Map<String, ImageView> videoViewCameraMaps = new HashMap<>();
    private Map<String, ImageView> videoViewMicMaps = new HashMap<>();
    /**
     * Remote entries start true and each remote button tap flips them; setLocalVideo seeds the
     * local entry from localVideoMuted, and local taps store true on open and false on close.
     */
    private Map<String, Boolean> cameraShowStatus = new HashMap<>();


    public boolean isInClass() {
        return inClass;
    }

    public void setInClass(boolean inClass) {
        this.inClass = inClass;
    }



    /**
     * isMute is true when a stream was closed; videoOrAudio is true for local camera taps and
     * false for remote button taps, which mute a user's audio and video together.
     */
    public interface OnVideoMuteStatusChange {
        void onStatusChange(String muteUserId, boolean isMute, boolean videoOrAudio);
    }

    /**
     * Kept in insertion order with duplicates allowed, and cleared by destroy, so listeners must
     * be added again after the next init.
     */
    private List<OnVideoMuteStatusChange> listeners = new ArrayList<>();

    public void addOnVideoMuteStatusChangeListener(OnVideoMuteStatusChange listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * Called from the button click handlers, so listeners run on the UI thread in the order they
     * were added.
     */
    private void notifyAllListener(String muteUserId, boolean isMute, boolean videoOrAudio) {
        for (OnVideoMuteStatusChange listener:listeners) {
            listener.onStatusChange(muteUserId, isMute, videoOrAudio);
        }
    }


    public static SmartStreamingManager me() {
        return me;
    }

    @Override
    public void setVideoEncoder() {
        if (!isInit()) return;
        // Encodes at 640x360 and 15 fps with the orientation fixed to portrait. The bitrate
        // argument is STANDARD_BITRATE.
        SmartInstanceManager.getInstance().getmRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Both the engine and the RTM client must be stored; destroy clears the engine at once, so
     * this is false after destroy even while logout is still pending.
     */
    public boolean isInit() {
        RtmClient mRtmClient = SmartInstanceManager.getInstance().getmRtmClient();
        return SmartInstanceManager.getInstance().getmRtcEngine() != null && mRtmClient != null;
    }

    /**
     * Only ever makes layouts visible. With videoOrAudio true every layout is shown; with false
     * only the one whose key equals muteUserId, e.g. "1234" shows just that user's layout.
     */
    public void showLayout(String muteUserId, boolean videoOrAudio) {
        for (String userId:userLayouts.keySet()) {
            if (videoOrAudio) {
                FrameLayout userLayout = userLayouts.get(userId);
                if (userLayout != null) {
                    userLayout.setVisibility(View.VISIBLE);
                }
            } else if (userId.equals(muteUserId)) {
                FrameLayout userLayout = userLayouts.get(userId);
                if (userLayout != null) {
                    userLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setEnableSpeakerphone(boolean spOpen) {
        if (!isInit()) return;
        SmartInstanceManager.getInstance().getmRtcEngine().setEnableSpeakerphone(spOpen);
    }


    /**
     * The listener's callbacks are all empty, so peer messages, connection changes and token
     * expiry are ignored here; channel messages reach only the RtmChannelListener given to
     * rtmCreateChannel. Returns null when createInstance throws.
     */
    public RtmClient initRTM(Context ctx) {
        try {
            return RtmClient.createInstance(ctx, APPID, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long requestId) {
                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long requestId) {
                }

                @Override
                public void onTokenExpired() {
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns at once when already set up, so a second call keeps the first engine and its event
     * handler.
     */
    public void init(Context ctx, IRtcEngineEventHandler rtcEngineEventHandler) {
        if (isInit()) return;
        RtmClient mRtmClient;
        RtcEngine mRtcEngine;
        if (!isInit()) {
            try {
                mRtcEngine = RtcEngine.create(ctx, APPID, rtcEngineEventHandler);
                // The observer reports a maximum size of 0 and returns an empty array, so no video
                // metadata is sent, and received metadata is ignored.
                mRtcEngine.registerMediaMetadataObserver(new IMetadataObserver() {
                                    @Override
                                    public int getMaxMetadataSize() {
                                        return 0;
                                    }

                                    @Override
                                    public byte[] onReadyToSendMetadata(long timeStampMs) {
                                        return new byte[0];
                                    }

                                    @Override
                                    public void onMetadataReceived(byte[] buffer, int uid, long timeStampMs) {

                                    }
                                },
                        IMetadataObserver.VIDEO_METADATA);

                mRtcEngine.setAudioProfile(4, 3);

                // A null client from initRTM is stored as is, which keeps isInit false, so a later
                // init call creates both objects again.
                mRtmClient = initRTM(ctx);



                // Both references are stored only after both objects exist; an exception before
                // this point leaves neither stored.
                SmartInstanceManager.getInstance().setmRtcEngine(mRtcEngine);
                SmartInstanceManager.getInstance().setmRtmClient(mRtmClient);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void rtmLeave(ResultCallback<Void> callback) {
        // Uses the channel stored by rtmCreateChannel, which must have run first. When not set up
        // the callback is never invoked.
        if (!isInit()) return;
        SmartInstanceManager.getInstance().getmRtmChannel().leave(callback);
    }

    @Override
    public void rtmJoinChannel(ResultCallback<Void> callback) {
        if (!isInit()) return;
        SmartInstanceManager.getInstance().getmRtmChannel().join(callback);
    }

    @Override
    public void rtmSendMessage(String msg, ResultCallback<Void> callback) {
        // Sends a plain text message to the channel stored by rtmCreateChannel.
        if (!isInit()) return;
        RtmChannel mRtmChannel = SmartInstanceManager.getInstance().getmRtmChannel();
        RtmMessage message = SmartInstanceManager.getInstance().getmRtmClient().createMessage();
        message.setText(msg);
        mRtmChannel.sendMessage(message, callback);
    }

    @Override
    public RtmChannel rtmCreateChannel(String channelId, RtmChannelListener listener) {
        // Replaces any stored channel without leaving it, so later join, leave and send calls act
        // on the new channel only.
        if (!isInit()) return null;
        RtmChannel rtmChannel = SmartInstanceManager.getInstance().getmRtmClient().createChannel(channelId, listener);
        SmartInstanceManager.getInstance().setmRtmChannel(rtmChannel);
        return rtmChannel;
    }

    @Override
    public int rtmRelease() {
        // Releases the client but keeps its reference in SmartInstanceManager, so isInit stays
        // true after this call.
        if (!isInit()) return -1;
        SmartInstanceManager.getInstance().getmRtmClient().release();
        return 0;
    }

    @Override
    public int rtmLogout(ResultCallback<Void> callback) {
        // Returns 0 as soon as logout is requested; the outcome arrives only through the callback.
        if (!isInit()) return -1;
        SmartInstanceManager.getInstance().getmRtmClient().logout(callback);
        return 0;
    }

    @Override
    public int rtmLogin(String token, String userId, ResultCallback<Void> resultCallback) {
        if (!isInit()) return -1;
        SmartInstanceManager.getInstance().getmRtmClient().login(token, userId, resultCallback);
        return 0;
    }

    /**
     * A -1 from this class means the engine or client is missing; any other value comes straight
     * from the engine.
     */
    @Override
    public int enableLocalAudio(boolean open) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().enableLocalAudio(open);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        // The mic icon is updated before the engine call and whatever the engine returns.
        if (!isInit()) return -1;
        RtcEngine mRtcEngine = SmartInstanceManager.getInstance().getmRtcEngine();
        setAudioDrawableDisable(muted);
        return mRtcEngine.muteLocalAudioStream(muted);
    }

    public int muteLocalVideoStream(boolean muted) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().muteLocalVideoStream(muted);
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().muteRemoteAudioStream(uid, muted);
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().muteRemoteVideoStream(uid, muted);
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().muteAllRemoteAudioStreams(muted);
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().setDefaultMuteAllRemoteAudioStreams(muted);
    }

    @Override
    public int enableVideo() {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().enableVideo();
    }

    @Override
    public int disableVideo() {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().disableVideo();
    }

    @Override
    public int setLogFilter(int filter) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().setLogFilter(filter);
    }


    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().joinChannel(token, channelName, optionalInfo, optionalUid);
    }

    @Override
    public int switchChannel(String token, String channelName) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().switchChannel(token, channelName);
    }

    @Override
    public int leaveChannel() {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().leaveChannel();
    }

    @Override
    public int switchCamera() {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().switchCamera();
    }

    @Override
    public int setParameters(String parameters) {
        if (!isInit()) return -1;
        return SmartInstanceManager.getInstance().getmRtcEngine().setParameters(parameters);
    }


    /**
     * The RTC channel is left before RtcEngine.destroy. Logout is asynchronous: the client is
     * released and the client and channel references are cleared only if it succeeds, and never
     * on failure. The engine reference is cleared right away, so isInit is false from here on
     * either way. Mute listeners are dropped too and must be added again after the next init.
     */
    public void destroy() {
        if (!isInit()) return;
        leaveChannel();
        final RtmClient mRtmClient = SmartInstanceManager.getInstance().getmRtmClient();
        rtmLogout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                mRtmClient.release();
                SmartInstanceManager.getInstance().setmRtmClient(null);
                SmartInstanceManager.getInstance().setmRtmChannel(null);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        RtcEngine.destroy();
        // The views stay attached to their containers, and the map given to setUserLayouts is
        // emptied too, since it is held by reference.
        userLayouts.clear();
        surfaceVideoViewMaps.clear();
        cameraShowStatus.clear();
        videoViewCameraMaps.clear();
        videoViewMicMaps.clear();
        listeners.clear();
        isEasyMode = false;
        teacherUserId = null;
        meUserId = null;
        localVideoMuted = false;
        localAudioMuted = false;
        inClass = false;
        SmartInstanceManager.getInstance().setmRtcEngine(null);
        Log.i("SMART_LOG", "SmartStreamingManager onDestroy");

    }

    @Override
    public void setLocalVideo(Context context, FrameLayout localView) {
        if (!isInit()) return;
        if (isEasyMode) return;
        // Seeds the local shown state from localVideoMuted before any tap; the click handler then
        // stores true when opening and false when closing.
        cameraShowStatus.put(meUserId, localVideoMuted);
        setLogFilter(4);
        // Clearing the container first keeps repeated calls from stacking surfaces and overlays.
        localView.removeAllViews();
        RtcEngine mRtcEngine = SmartInstanceManager.getInstance().getmRtcEngine();
        SurfaceView surface = RtcEngine.CreateRendererView(context);
        surfaceVideoViewMaps.put(meUserId, surface);
        // Marks the surface as a media overlay so it draws above another video surface on screen.
        surface.setZOrderMediaOverlay(true);
        View view = View.inflate(localView.getContext(), R.layout.user_video_controll, null);
        ImageView videoViewCamera = view.findViewById(R.id.videoViewCamera);
        ImageView videoViewMeMic = view.findViewById(R.id.videoViewMeMic);
        if (isSingleType) {
            videoViewMeMic.setVisibility(View.GONE);
        }
        videoViewCameraMaps.put(meUserId, videoViewCamera);
        videoViewMicMaps.put(meUserId, videoViewMeMic);
        // Opening shows the surface and notifies before unmuting the stream; closing hides the
        // surface and notifies before muting. The engine result is ignored either way.
        videoViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localVideoMuted) {
                    videoViewCamera.setImageDrawable(localView.getContext().getResources().getDrawable(R.drawable.cameraopen));
                    Toast.makeText(localView.getContext(), "开启摄像头", Toast.LENGTH_SHORT).show();
                    showVideoView(meUserId, true);
                    notifyAllListener(meUserId, false, true);
                    cameraShowStatus.put(meUserId, true);
                    localVideoMuted = false;
                    muteLocalVideoStream(false);
                } else {
                    videoViewCamera.setImageDrawable(localView.getContext().getResources().getDrawable(R.drawable.cameraclose));
                    Toast.makeText(localView.getContext(), "关闭摄像头", Toast.LENGTH_SHORT).show();
                    showVideoView(meUserId, false);
                    cameraShowStatus.put(meUserId, false);
                    notifyAllListener(meUserId, true, true);
                    muteLocalVideoStream(true);
                    localVideoMuted = true;
                }
            }
        });

        meVideoViewMeMic = videoViewMeMic;


        // muteLocalAudioStream sets the icon itself as well, through meVideoViewMeMic, which is
        // assigned just above before any tap can happen.
        videoViewMeMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInClass()) {
                    Toast.makeText(localView.getContext(), "当前正在上课，无法操作麦克风", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (localAudioMuted) {
                    videoViewMeMic.setImageDrawable(localView.getContext().getResources().getDrawable(R.drawable.micopen));

                    Toast.makeText(localView.getContext(), "开启麦克风", Toast.LENGTH_SHORT).show();
                    muteLocalAudioStream(false);
                    localAudioMuted = false;
                } else {
                    videoViewMeMic.setImageDrawable(localView.getContext().getResources().getDrawable(R.drawable.miclose));

                    Toast.makeText(localView.getContext(), "关闭麦克风", Toast.LENGTH_SHORT).show();
                    muteLocalAudioStream(true);
                    localAudioMuted = true;
                }


            }
        });
        // The surface is added before the overlay, so the buttons draw on top of the video in the
        // FrameLayout.
        localView.addView(surface);
        localView.addView(view);
        // Uid 0 in the canvas binds it to the local user; RENDER_MODE_HIDDEN fills the surface by
        // cropping the video.
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Skips the teacher. INVISIBLE keeps each surface's layout space, so containers keep their
     * size while hidden.
     */
    public void showAllVideoView(boolean status) {
        for (String user:surfaceVideoViewMaps.keySet()) {
            if (!user.equals(teacherUserId)) {
                SurfaceView surfaceView = surfaceVideoViewMaps.get(user);
                if (surfaceView != null) {
                    surfaceView.setVisibility(status?View.VISIBLE:View.INVISIBLE);
                } else {
                    System.out.println("");
                }
            }
        }
    }

    public void showVideoView(String user, boolean status) {
        SurfaceView surfaceView = surfaceVideoViewMaps.get(user);
        if (surfaceView != null) {
            surfaceView.setVisibility(status?View.VISIBLE:View.INVISIBLE);
        }
    }

    @Override
    public void setupRemoteVideo(int uid, FrameLayout remoteView, Context context) {
        if (!isInit()) return;
        if (isEasyMode) return;
        cameraShowStatus.put(String.valueOf(uid), true);
        RtcEngine mRtcEngine = SmartInstanceManager.getInstance().getmRtcEngine();
        SurfaceView surface = RtcEngine.CreateRendererView(context);
        surfaceVideoViewMaps.put(String.valueOf(uid), surface);
        surface.setZOrderMediaOverlay(true);
        surface.setBackgroundColor(Color.TRANSPARENT);
        View view = View.inflate(remoteView.getContext(), R.layout.user_video_controll, null);
        ImageView videoViewCamera = view.findViewById(R.id.videoViewCamera);
        videoViewCamera.setImageDrawable(remoteView.getContext().getResources().getDrawable(R.drawable.cameraopen));
        videoViewCameraMaps.put(String.valueOf(uid), videoViewCamera);
        // Remote users get no mic button; their audio is toggled together with video by the camera
        // button.
        view.findViewById(R.id.videoViewMeMic).setVisibility(View.INVISIBLE);
        if (teacherUserId.equals(String.valueOf(uid))) {
            // Hides the teacher's camera button, so the teacher's streams cannot be muted from
            // this view.
            videoViewCamera.setVisibility(View.INVISIBLE);
        }
        // Opening unmutes video then audio, and closing mutes audio then video; both report
        // videoOrAudio false to listeners.
        videoViewCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (!cameraShowStatus.get(String.valueOf(uid))) {
                     videoViewCamera.setImageDrawable(remoteView.getContext().getResources().getDrawable(R.drawable.cameraopen));
                     muteRemoteVideoStream(uid, false);
                     muteRemoteAudioStream(uid, false);
                     showVideoView(String.valueOf(uid), true);
                     notifyAllListener(String.valueOf(uid), false, false);
                     cameraShowStatus.put(String.valueOf(uid), true);
                 } else {
                     videoViewCamera.setImageDrawable(remoteView.getContext().getResources().getDrawable(R.drawable.cameraclose));
                     muteRemoteAudioStream(uid, true);
                     muteRemoteVideoStream(uid, true);
                     showVideoView(String.valueOf(uid), false);
                     notifyAllListener(String.valueOf(uid), true, false);
                     cameraShowStatus.put(String.valueOf(uid), false);

                 }
            }
        });
        remoteView.addView(surface);
        remoteView.addView(view);
        // The canvas is bound to this uid, so the surface shows only that user's stream.
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    public Map<String, FrameLayout> getUserLayouts() {
        return userLayouts;
    }

    public void easyMode(boolean open) {
        // The flag is set before the isInit check, so view creation is suppressed even when the
        // engine is not ready.
        this.isEasyMode = open;
        if (!isInit()) return;
        RtcEngine mRtcEngine = SmartInstanceManager.getInstance().getmRtcEngine();
        // Calls the engine directly instead of muteLocalAudioStream, so the mic icon is reset by
        // the loop below rather than by setAudioDrawableDisable.
        mRtcEngine.muteLocalVideoStream(open);
        mRtcEngine.muteLocalAudioStream(open);

        // Each non-teacher key is parsed as an int uid, e.g. "1234" becomes 1234; a key that is
        // not a decimal int makes parseInt throw and stops the rest of the method.
        for (String userId : userLayouts.keySet()) {
            if (!userId.equals(teacherUserId)) {
                mRtcEngine.muteRemoteVideoStream(Integer.parseInt(userId), open);
                mRtcEngine.muteRemoteAudioStream(Integer.parseInt(userId), open);
            }

        }
        // All non-teacher surfaces, button icons and shown states follow the streams: hidden and
        // closed when easy mode opens, shown and open when it closes.
        showAllVideoView(!open);

        // Only setLocalVideo fills this map, so it holds at most the local mic button.
        for (String uId:videoViewMicMaps.keySet()) {
            ImageView imageView = videoViewMicMaps.get(uId);
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(open ? R.drawable.miclose : R.drawable.micopen));
        }
        for (String uId:videoViewCameraMaps.keySet()) {
            ImageView imageView = videoViewCameraMaps.get(uId);
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(open ? R.drawable.cameraclose : R.drawable.cameraopen));
        }
        // Only values of existing keys change, so writing while iterating the key set is allowed.
        for (String uId:cameraShowStatus.keySet()) {
            cameraShowStatus.put(uId, !open);
        }
        // The local muted flags follow the mode after the icon reset, so the next tap on a local
        // button reopens the camera or microphone after easy mode, and closes them without it.
        localAudioMuted = open;
        localVideoMuted = open;

    }

    /**
     * Changes only the icon, not the stream or localVideoMuted; needs the meUserId entry that
     * setLocalVideo puts in the map.
     */
    public void setCameraDrawableDisable(boolean status) {
        ImageView imageView = videoViewCameraMaps.get(meUserId);
        if (status) {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.cameraclose));
        } else {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.cameraopen));

        }
    }

    /**
     * Changes only the icon of the button saved by setLocalVideo; muteLocalAudioStream calls it
     * with its own muted argument.
     */
    public void setAudioDrawableDisable(boolean status) {
        if (status) {
            meVideoViewMeMic.setImageDrawable(meVideoViewMeMic.getContext().getResources().getDrawable(R.drawable.miclose));
        } else {
            meVideoViewMeMic.setImageDrawable(meVideoViewMeMic.getContext().getResources().getDrawable(R.drawable.micopen));

        }
    }


    /**
     * Stored by reference, so showLayout, easyMode and destroy act on the caller's own map.
     */
    public void setUserLayouts(Map<String, FrameLayout> userLayouts) {
        this.userLayouts = userLayouts;
    }

    public boolean isEasyMode() {
        return isEasyMode;
    }

    /**
     * Sets the flag only, without easyMode's muting and icon changes.
     */
    public void setEasyMode(boolean easyMode) {
        isEasyMode = easyMode;
    }

    public String getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(String teacherUserId) {
        this.teacherUserId = teacherUserId;
    }

    public String getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(String meUserId) {
        this.meUserId = meUserId;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /**
     * The next local mic tap acts on this value, so setting it without muting the stream reverses
     * what that tap does.
     */
    public void setLocalAudioMuted(boolean localAudioMuted) {
        this.localAudioMuted = localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    /**
     * The next local camera tap acts on this value in the same way.
     */
    public void setLocalVideoMuted(boolean localVideoMuted) {
        this.localVideoMuted = localVideoMuted;
    }
}
