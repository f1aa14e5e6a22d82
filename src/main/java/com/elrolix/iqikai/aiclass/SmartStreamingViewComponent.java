/*
 * A uni-app native component whose host FrameLayout shows classroom video and which bridges Agora
 * RTC and RTM to JavaScript. All state lives in the shared SmartStreamingManager reached through
 * me(), including the map from user id to view that setUserId fills. initClassroom stores the
 * teacher and own ids, starts the RTC engine with a handler that turns events into JSON {type,
 * data} objects for the JS callback, then enables video, configures the encoder, joins the
 * channel, shows local video in this view and logs in to RTM. A successful RTM login creates and
 * joins a channel whose listener sends messages and membership changes to that same callback. The
 * other JS methods forward to the manager, and most of them return its int result.
 */
package com.elrolix.iqikai.aiclass;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.List;

/**
 * The component keeps no fields of its own, so several instances on one page share whatever the
 * manager holds.
 */
public class SmartStreamingViewComponent extends UniComponent<FrameLayout> {
    /**
     * Both constructors only pass the framework's arguments to the super constructors, with and
     * without a ref.
     */
    public SmartStreamingViewComponent(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        super(instance, parent, ref, basicComponentData);
    }

    public SmartStreamingViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {

        // The layout starts empty. The manager adds video views to it later through setLocalVideo,
        // setupRemoteVideo and the onUserJoined lookup.
        FrameLayout frameLayout = new FrameLayout(context);
        // Prints the id of the thread that creates the view, to compare with the one printed in
        // onUserJoined.
        System.out.println("创建线程" + Thread.currentThread().getId());

        return frameLayout;
    }

    @UniComponentProp(name = "userId")
    public void setUserId(long userId) {
        // Registers this view under the decimal string of the engine's int uid. onUserJoined later
        // looks views up by uid + "", so an id above the int range is keyed as that int too. A
        // second component with the same userId replaces the earlier entry.
        SmartStreamingManager.me().getUserLayouts().put(String.valueOf((int) userId), getHostView());
    }

    /*
     * classRoomId 课室id
     * userId 用户id
     * token   token
     * optionalInfo 加入频道的消息
     * */
    @UniJSMethod(uiThread = true)
    public void initClassroom(JSONObject params, UniJSCallback jsCallback) {
        // An empty object is rejected, but missing keys are not checked. For a missing key,
        // getString gives null and fastjson's getIntValue gives 0, so a missing userId joins as
        // uid 0.
        if (params.size() == 0)
            throw new RuntimeException("init rtm params error");

        String classRoomId = params.getString("classRoomId");
        // The same int is used as the RTC uid and, as a decimal string, as the RTM user id and the
        // manager's own id.
        int userId = params.getIntValue("userId");
        String token = params.getString("token");
        String optionalInfo = params.getString("optionalInfo");
        SmartStreamingManager.me().setTeacherUserId(params.getString("teacherId"));
        SmartStreamingManager.me().setMeUserId(String.valueOf(userId));

        // Each engine event is sent with invokeAndKeepAlive so that the one JS callback can fire
        // many times. Every event checks the callback for null first.
        SmartStreamingManager.me().init(getContext(), new IRtcEngineEventHandler() {
            /**
             * @param channel 频道名
             * @param uid     用户id
             * @param elapsed 离加入频道耗费的时间
             */
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

                // For example, onJoinChannelSuccess("room1", 42, 300) reaches JS as
                // {"type":"onJoinChannelSuccess","data":{"channel":"room1","uid":42,"elapsed":300}}.
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("channel", channel);
                data.put("uid", uid);
                data.put("elapsed", elapsed);
                jsonObject.put("type", "onJoinChannelSuccess");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {

                // Reports the engine's numeric reason code as it is. The view registered for this
                // uid is left in place.
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("reason", reason);
                jsonObject.put("type", "onUserOffline");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }

            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("elapsed", elapsed);
                jsonObject.put("type", "onUserJoined");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
                System.out.println("添加线程" + Thread.currentThread().getId());
                // The callback may not run on the UI thread, so attaching the remote video is
                // posted to the host view's thread. The lookup happens there, at run time. A user
                // whom no component has registered gets no video.
                getHostView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The key is built the same way setUserId builds it, as the decimal string
                        // of the int uid, so uid 42 finds the view registered as "42".
                        final FrameLayout userLayout = SmartStreamingManager.me().getUserLayouts().get(uid + "");
                        if (userLayout != null) {
                            SmartStreamingManager.me().setupRemoteVideo(uid, userLayout, getContext());
                        }
                    }
                });

            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("muted", muted);
                jsonObject.put("type", "onUserMuteAudio");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }

            }

            @Override
            public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
                // Width and height are the remote stream's first frame size as the engine reports
                // it, passed on unchanged.
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("uid", uid);
                data.put("width", width);
                data.put("height", height);
                data.put("elapsed", elapsed);
                jsonObject.put("type", "onFirstRemoteVideoFrame");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }
            }

            // Only delegates to the base handler, so errors raise no event in JS.
            @Override
            public void onError(int err) {
                super.onError(err);
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                // The RtcStats argument is dropped, so JS receives an empty data object.
                JSONObject jsonObject = new JSONObject();
                JSONObject data = new JSONObject();
                jsonObject.put("type", "onLeaveChannel");
                jsonObject.put("data", data);
                if (jsCallback != null) {
                    jsCallback.invokeAndKeepAlive(jsonObject);
                }

            }
        });
        // Video is enabled and the encoder configured before the channel is joined. The local
        // preview is then placed in this component's own host view.
        enableVideo();
        setVideoEncoder();
        joinChannel(token, classRoomId, optionalInfo, userId);
        setLocalVideo(getContext());

        // RTM login reuses the RTC token and the classroom id as the RTM channel. It reports to
        // the same jsCallback, so JS receives RTC event objects, a "success" string and the RTM
        // channel events on one callback.
        rtmLogin(token, String.valueOf(userId), classRoomId, jsCallback);
    }

    @UniJSMethod(uiThread = true)
    public void rtmLeave(UniJSCallback callBack) {
        // Success arrives as the plain string "success" and failure as a JSON string of ErrorInfo,
        // not as a {type, data} object like the engine events.
        SmartStreamingManager.me().rtmLeave(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.invokeAndKeepAlive("success");
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (callBack != null) {
                    callBack.invokeAndKeepAlive(JSON.toJSONString(errorInfo));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void rtmJoinChannel(UniJSCallback callback) {
        // Uses the same result convention as rtmLeave: the string "success" or the ErrorInfo
        // serialized as a JSON string.
        SmartStreamingManager.me().rtmJoinChannel(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.invokeAndKeepAlive("success");
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(JSON.toJSONString(errorInfo));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void rtmSendMessage(String message, UniJSCallback callback) {
        // The message is passed on as given, and the result follows the same string convention as
        // rtmLeave.
        SmartStreamingManager.me().rtmSendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.invokeAndKeepAlive("success");
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.invokeAndKeepAlive(JSON.toJSONString(errorInfo));
                }
            }
        });
    }

    /**
     * Each listener event is passed to the callback as a JSONObject of its own.
     */
    @UniJSMethod(uiThread = true)
    public RtmChannel rtmCreateChannel(String channelId, UniJSCallback callback) {
        // The channel is returned without being joined; the caller must join it, as rtmLogin does.
        // Attribute, image and file events are ignored, so only member count, text and membership
        // changes reach JS.
        RtmChannel rtmChannel = SmartStreamingManager.me().rtmCreateChannel(channelId, new RtmChannelListener() {
            /**
             * 频道属性更新事件
             *
             * @param attributeList 频道属性列表
             */
            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {

            }

            /**
             * 频道成员数量更新事件
             *
             * @param memberCount 当前频道成员数量
             */
            @Override
            public void onMemberCountUpdated(int memberCount) {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "onMemberCountUpdated");
                    // Here data holds the bare count, for example
                    // {"type":"onMemberCountUpdated","data":3}, not a nested object.
                    jsonObject.put("data", memberCount);
                    callback.invokeAndKeepAlive(jsonObject);
                }
            }

            /**
             * 接收到频道消息事件
             *
             * @param rtmMessage       接收到的消息
             * @param rtmChannelMember 消息发送者
             */
            @Override
            public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "onMessageReceived");
                    // Only the text body is forwarded, with fromUser set to the sender's RTM user
                    // id string.
                    jsonObject.put("data", rtmMessage.getText());
                    jsonObject.put("fromUser", rtmChannelMember.getUserId());
                    callback.invokeAndKeepAlive(jsonObject);
                }
            }

            /**
             * 接收到图片消息事件
             *
             * @param rtmImageMessage  接收到的图片消息
             * @param rtmChannelMember 消息发送者
             */
            @Override
            public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {

            }

            /**
             * 接收到文件消息事件
             *
             * @param rtmFileMessage   接收到的文件消息
             * @param rtmChannelMember 消息发送者
             */
            @Override
            public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {

            }

            /**
             * 频道成员加入事件
             *
             * @param rtmChannelMember 加入的频道成员
             */
            @Override
            public void onMemberJoined(RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "onMemberJoined");
                    // Membership events carry no data key, only the member's user id in fromUser.
                    jsonObject.put("fromUser", rtmChannelMember.getUserId());
                    callback.invokeAndKeepAlive(jsonObject);
                }
            }

            /**
             * 频道成员离开事件
             *
             * @param rtmChannelMember 离开的频道成员
             */
            @Override
            public void onMemberLeft(RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "onMemberLeft");
                    jsonObject.put("fromUser", rtmChannelMember.getUserId());
                    callback.invokeAndKeepAlive(jsonObject);
                }
            }
        });

        return rtmChannel;
    }

    @UniJSMethod(uiThread = true)
    public int rtmRelease() {
        // The manager's int result is discarded, and 0 is returned every time.
        SmartStreamingManager.me().rtmRelease();
        return 0;
    }

    @UniJSMethod(uiThread = true)
    public int rtmLogout() {
        // Logout runs asynchronously and both outcomes are ignored. The method returns 0 before
        // the logout finishes.
        SmartStreamingManager.me().rtmLogout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        return 0;
    }

    @UniJSMethod(uiThread = true)
    public int rtmLogin(String token, String userId, String channelId, UniJSCallback uniJSCallback) {
        // Returns 0 at once, so the login outcome is known only through the callback. On success
        // JS first gets "success" and then, after the channel join, a joinSuccess or joinError
        // object.
        SmartStreamingManager.me().rtmLogin(token, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (uniJSCallback != null) {
                    uniJSCallback.invokeAndKeepAlive("success");
                }


                // Each successful login creates a new channel object bound to the same callback
                // and joins it straight away.
                rtmCreateChannel(channelId, uniJSCallback).join(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "joinSuccess");
                        if (uniJSCallback != null) {
                            uniJSCallback.invokeAndKeepAlive(jsonObject);
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "joinError");
                        // Unlike the login failure below, the ErrorInfo goes in as a JSON object
                        // under data rather than as a top-level string.
                        jsonObject.put("data", JSON.toJSON(errorInfo));
                        if (uniJSCallback != null) {
                            uniJSCallback.invokeAndKeepAlive(jsonObject);
                        }
                    }
                });


            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (uniJSCallback != null) {
                    uniJSCallback.invokeAndKeepAlive(JSON.toJSONString(errorInfo));
                }
            }
        });
        return 0;
    }


    @UniJSMethod(uiThread = true)
    public int enableLocalAudio(boolean enable) {
        // This method and the four audio methods after it return the manager's int status code
        // unchanged.
        return SmartStreamingManager.me().enableLocalAudio(enable);
    }

    @UniJSMethod(uiThread = true)
    public int muteLocalAudioStream(boolean mute) {
        return SmartStreamingManager.me().muteLocalAudioStream(mute);
    }

    @UniJSMethod(uiThread = true)
    public int muteRemoteAudioStream(int uid, boolean mute) {
        return SmartStreamingManager.me().muteRemoteAudioStream(uid, mute);
    }

    @UniJSMethod(uiThread = true)
    public int muteAllRemoteAudioStreams(boolean muted) {
        return SmartStreamingManager.me().muteAllRemoteAudioStreams(muted);
    }

    @UniJSMethod(uiThread = true)
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        return SmartStreamingManager.me().setDefaultMuteAllRemoteAudioStreams(muted);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // destroy() is called on the shared manager, whose state other instances of this component
        // also use.
        SmartStreamingManager.me().destroy();
    }


    @UniJSMethod(uiThread = true)
    public int enableVideo() {
        return SmartStreamingManager.me().enableVideo();
    }


    @UniJSMethod(uiThread = true)
    public int disableVideo() {
        return SmartStreamingManager.me().disableVideo();
    }

    @UniJSMethod(uiThread = true)
    public int setLogFilter(int filter) {
        return SmartStreamingManager.me().setLogFilter(filter);
    }

    @UniJSMethod(uiThread = true)
    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        return SmartStreamingManager.me().joinChannel(key, channelName, optionalInfo, optionalUid);
    }

    @UniJSMethod(uiThread = true)
    public int switchChannel(String key, String channelName) {
        return SmartStreamingManager.me().switchChannel(key, channelName);
    }


    @UniJSMethod(uiThread = true)
    public int leaveChannel() {
        return SmartStreamingManager.me().leaveChannel();
    }


    @UniJSMethod(uiThread = true)
    public int switchCamera() {
        return SmartStreamingManager.me().switchCamera();
    }


    @UniJSMethod(uiThread = true)
    public int setRTMParameters(String options) {
        // The JS-facing name differs, but the options string goes straight to the manager's
        // setParameters.
        return SmartStreamingManager.me().setParameters(options);
    }

    @UniJSMethod(uiThread = true)
    public void setupRemoteVideo(int uid, Context context) {
        // Renders the given uid into this component's own view, regardless of which view is
        // registered for that uid.
        SmartStreamingManager.me().setupRemoteVideo(uid, getHostView(), context);
    }

    @UniJSMethod(uiThread = true)
    public void setLocalVideo(Context context) {
        // Places local video in this component's view. initClassroom calls it after joining, with
        // the component's own context.
        SmartStreamingManager.me().setLocalVideo(context, getHostView());
    }

    @UniJSMethod(uiThread = true)
    public void setVideoEncoder() {
        SmartStreamingManager.me().setVideoEncoder();
    }
}
