/*
 * Lists the streaming operations that SmartStreamingViewComponent calls by the same names on
 * SmartStreamingManager. RTC methods for video, audio and channels return int status codes. RTM
 * methods deliver their results asynchronously through a ResultCallback, except rtmCreateChannel
 * and rtmRelease.
 */
package com.elrolix.iqikai.aiclass;

import android.content.Context;
import android.widget.FrameLayout;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;

public interface StreamingInterface {
    /**
     * Video views are placed into a FrameLayout that the caller supplies.
     */
    void setupRemoteVideo(int uid, FrameLayout remoteView, Context context);

    void setLocalVideo(Context context, FrameLayout localView);

    void setVideoEncoder();

    int enableLocalAudio(boolean enabled);

    int muteLocalAudioStream(boolean muted);

    int muteRemoteAudioStream(int uid, boolean muted);

    int muteAllRemoteAudioStreams(boolean muted);

    int setDefaultMuteAllRemoteAudioStreams(boolean muted);

    int enableVideo();

    int disableVideo();

    int setLogFilter(int filter);

    int setParameters(String parameters);

    int joinChannel(String key, String channelName, String optionalInfo, int optionalUid);

    int switchCamera();

    int leaveChannel();

    int switchChannel(String key, String channelName);

    /**
     * Returns the channel unjoined, and its events go to the given listener.
     */
    RtmChannel rtmCreateChannel(String channelId, RtmChannelListener listener);

    void rtmJoinChannel(ResultCallback<Void> callback);

    void rtmLeave(ResultCallback<Void> callback);

    int rtmRelease();

    int rtmLogout(ResultCallback<Void> callback);

    void rtmSendMessage(String message, ResultCallback<Void> callback);

    /**
     * Login completes asynchronously, so the int return value does not carry the outcome.
     */
    int rtmLogin(String token, String userId, ResultCallback<Void> callback);

}
