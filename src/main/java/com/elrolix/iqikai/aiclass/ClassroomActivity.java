/*
 * Hosts a full-screen classroom web page and bridges it to native real-time video, channel
 * messaging, speech recording, dialogs and lifecycle events. Startup runs from onCreate through a
 * camera and microphone permission check to init, which syncs the cookie passed in the intent,
 * configures the WebView and loads the URL after a delay. From then on the page drives the work
 * through the object registered as SMART_QIKAI_ANDROID: initRTC joins the video channel via
 * initClassRoom, and initRTM logs in to messaging and joins a channel. Native events return
 * through smartJsCallback, which calls a JavaScript function named by the page on the UI thread.
 * Video tiles are FrameLayouts keyed by user id in the map held by SmartStreamingManager. Going to
 * the background releases the WebView and streaming, and coming back restarts the activity with
 * the same URL.
 */
package com.elrolix.iqikai.aiclass;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.stkouyu.listener.OnRecordListener;
import com.taobao.weex.WXSDKInstance;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elrolix.iqikai.aiclass.classroom.ClassroomHelper;
import com.elrolix.iqikai.aiclass.utils.BitmapUtils;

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

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The WebView, the streaming manager's layout map and the three remote slots are shared by the
 * page bridge, the RTC handler and the lifecycle callbacks, so they all see one classroom state.
 */
public class ClassroomActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult so that only the request made from myRequetPermission
     * can trigger init.
     */
    private static final int REQUEST_PERMISSION_CODE = 1028;

    /**
     * Requested through PermissionX in initRTC. It holds the same two permissions that
     * myRequetPermission checks, listed in the other order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Tag used for the bridge and RTC log output, including every JavaScript call string built by
     * smartJsCallback.
     */
    private static final String LOG_TAG = "RTM_MESSAGE";
    /**
     * Assigned only in init, so it stays null until both permissions are granted. releaseClassroom
     * and the onRtcStats forwarder test for null before using it.
     */
    private WebView mWebView;


    /**
     * Counts background transitions since the last foreground one. A non-zero value means
     * releaseClassroom has already torn down the WebView, so the next foreground signal has to
     * rebuild the classroom.
     */
    private int backgroundCount = 0;

    /**
     * Registered in onCreate and removed in onDestroy. It pairs a teardown when the app leaves the
     * foreground with a full restart when it returns.
     */
    private ForegroundCallbacks.Listener foregroundCallbacks = new ForegroundCallbacks.Listener() {
        @Override
        public void onBecameForeground() {
            // The guard stops the foreground signal that follows a normal launch from restarting
            // the activity. A restart happens only after at least one background transition.
            if(backgroundCount > 0){
                backgroundCount = 0;
                reloadClassRoom();
            }
        }

        @Override
        public void onBecameBackground() {
            // If the app goes to the background twice before returning, the count reaches 2 and
            // releaseClassroom runs twice. The return resets the count to 0 and triggers a single
            // reload.
            backgroundCount++;
            releaseClassroom();
        }
    };

    /**
     * The container captured by getWebViewScreen, so a snapshot includes the video tiles laid over
     * the page.
     */
    private RelativeLayout parentview;

    /**
     * The three remote video slots. A slot whose tag is null is free, and a tag holding a uid
     * string marks it as taken. onUserJoined claims slots and onUserOffline frees them.
     */
    private List<FrameLayout> remoteFrameLayouts = new ArrayList<>();




    /**
     * When both permissions are already granted, init runs at once. Otherwise a dialog that cannot
     * be cancelled explains the need. Its positive button starts the system request, whose answer
     * arrives in onRequestPermissionsResult, and its negative button closes the activity. Null
     * button texts make showModal use its default labels.
     */
    private void myRequetPermission() {
        if (ContextCompat.checkSelfPermission(ClassroomActivity.this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ClassroomActivity.this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            // 权限没有开启请求权限
            showModal("权限说明", "进入教室需要使用摄像头和麦克风权限",null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // CAMERA comes first and RECORD_AUDIO second. onRequestPermissionsResult
                    // relies on this order when it reads grantResults[0] and grantResults[1].
                    ActivityCompat.requestPermissions(ClassroomActivity.this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    }, REQUEST_PERMISSION_CODE);
                }
            },null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }

    }

    /**
     * Returns the view's own drawing-cache bitmap rather than a separate copy, or null for a null
     * view. The cache stays enabled after the call.
     */
    private Bitmap loadBitmapFromViewBySystem(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ForegroundCallbacks.get() further down, which registers this activity's
        // listener.
        ForegroundCallbacks.init(getApplication());
        // A window feature has to be requested before setContentView adds content. Calling it
        // later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_classroom);
        parentview = findViewById(R.id.webviewParent);


        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // May call init synchronously when permissions are already held. Otherwise init waits for
        // the dialog and the system result.
        myRequetPermission();
        ForegroundCallbacks.get().addListener(foregroundCallbacks);

        // Logs how many user layouts the shared streaming manager already holds when the activity
        // is created.
        Log.i("SMART_LOG", "SmartStreamingManager.me().getUserLayouts():" + SmartStreamingManager.me().getUserLayouts().size());
    }

    /**
     * Masks out the screen-size bits and treats large and xlarge as a pad. For example,
     * SCREENLAYOUT_SIZE_NORMAL is 2, below LARGE at 3, so the result is false, while XLARGE at 4
     * gives true.
     */
    public static boolean isPad(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * The URL this instance loaded. startPage compares hosts against it, and reloadClassRoom
     * relaunches with it. It stays empty until init runs.
     */
    private String currentUrl = "";

    /**
     * Reads the url and cookieToken extras written by the static startActivity. The cookie is
     * synced before the page loads so the first request carries it. Recorder setup and the remote
     * slot list are then prepared for the bridge methods the page will call.
     */
    private void init(){
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        currentUrl = url;
        String cookieToken = intent.getStringExtra("cookieToken");
        mWebView = findViewById(R.id.webview);
        syncCookie(url, cookieToken);
        setWebViewConfig(mWebView);
        // A Handler built here is bound to the main looper, so the load runs on the UI thread 800
        // ms after init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        }, 800);

        // Passes the current time in milliseconds, as a decimal string, to the recorder manager.
        SmartSTRecorderManager.me().init(this,System.currentTimeMillis() + "");

        // Slot order sets claim priority: onUserJoined always takes the first untagged slot in
        // this list.
        remoteFrameLayouts.add(findViewById(R.id.videoView1));
        remoteFrameLayouts.add(findViewById(R.id.videoView2));
        remoteFrameLayouts.add(findViewById(R.id.videoView3));

        // A static switch that enables remote inspection for every WebView in the process, not
        // only this one.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * init runs only when both results are granted. A denial does nothing further here, so the
     * page is never loaded in that case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理已授权的权限
        if (requestCode == REQUEST_PERMISSION_CODE &&
                grantResults.length > 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    /**
     * Builds the intent whose url and cookieToken extras init reads, taking the cookie from
     * SmartInstanceManager at call time. startPage and reloadClassRoom both use it, so every
     * relaunch picks up the current cookie.
     */
    public static void startActivity(Context context,String url){
        String cookie = SmartInstanceManager.getInstance().getCookie();
        Intent intent = new Intent(context,ClassroomActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("cookieToken",cookie);
        context.startActivity(intent);
    }

    /**
     * Stores the cookie string under the host of baseUrl, then reads back the cookies for the full
     * URL. It returns true when something is stored and false for an empty URL. URI.create throws
     * IllegalArgumentException on a malformed URL. init ignores the return value.
     */
    public boolean syncCookie(String baseUrl, String cookie) {
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        URI uri = URI.create(baseUrl);
        String domain = uri.getHost();
        // On API levels below 21 the sync manager instance is created before the cookie manager is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(domain, cookie);
        String newCookieStr = cookieManager.getCookie(baseUrl);
        if (!TextUtils.isEmpty(newCookieStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The one path from native code to the page. Callers include RTC, RTM and worker threads, so
     * the call is posted to the UI thread before the WebView is touched. An empty or null
     * callbackId drops the call, and null params are sent as an empty string.
     */
    private void smartJsCallback(final JSONObject params, final String callbackId, final boolean base64) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(callbackId)) return;
                String data = (params != null ? JSON.toJSONString(params) : "");
                String encode = "";
                // The payload sits inside a single-quoted JavaScript string literal, so any single
                // quote forces base64. For example, {"t":"it's"} is sent base64-encoded with
                // encode set to "base64".
                if (base64 || data.contains("'")) {
                    data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
                    encode = "base64";
                } else {
                    // Backslashes are doubled so the JavaScript literal decodes back to the exact
                    // JSON text. For example, the JSON text "a\\b" becomes "a\\\\b" in the script
                    // and arrives as "a\\b" again.
                    data = data.replace("\\", "\\\\");
                }
                // The page function receives two strings: the payload, and either an empty string
                // or "base64" so it knows whether to decode.
                String CALL_JS_String = "javascript:" + callbackId + "('" + data + "','" + encode + "')";
                Log.i(LOG_TAG, CALL_JS_String);
                mWebView.evaluateJavascript(CALL_JS_String, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }



    /**
     * Looks up the tile for userId in the shared layout map and logs and returns when there is
     * none. Otherwise it shows the tile and positions it with new RelativeLayout parameters,
     * taking the margins and size as raw pixels. Color.parseColor throws IllegalArgumentException
     * for a color string it cannot parse, while an empty or null color leaves the background
     * unchanged.
     */
    private void updateVideoView(String userId,int left,int top,int width,int height,String color){
        FrameLayout layout = SmartStreamingManager.me().getUserLayouts().get(userId);
        if(layout == null) {
            Log.i(LOG_TAG,"FrameLayout:null");
            return;
        }
        layout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        params.leftMargin = left;
        params.topMargin = top;
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);
        if(!TextUtils.isEmpty(color)){
            layout.setBackgroundColor(Color.parseColor(color));
        }
        Log.i(LOG_TAG,"设置了Rect:" +params.leftMargin + "-" + top + "-" + width + "-" + height);
        layout.invalidate();
    }

    /**
     * Set when the teacher joins the RTC channel. Afterwards onBackPressed passes the back key to
     * the page instead of finishing.
     */
    private boolean inClass = false;

    /**
     * Registers the teacher and own tiles, hooks mute changes through to the page, creates the RTC
     * engine with an event handler, then enables video, sets the encoder and joins. Empty params
     * throw a RuntimeException. userId must be numeric for Integer.parseInt, and the local preview
     * uses the layout stored under userId, so userId needs to match a key already in the map, such
     * as meUserId.
     */
    private void initClassRoom(JSONObject params,final String callbackId){
        if(params.size() == 0) throw new RuntimeException("init rtm params error");

        String meUserId = params.getString("meUserId");
        boolean singleClassRoom = params.getBooleanValue("isSingleClassRoom");

        // Only a true value is written, so a single-room flag set by an earlier call is never
        // cleared here.
        if(singleClassRoom) {
            SmartStreamingManager.me().setSingleType(singleClassRoom);
        }
        String teacherId = params.getString("teacherId");
        SmartStreamingManager.me( ).setTeacherUserId(teacherId);
        SmartStreamingManager.me( ).setMeUserId(meUserId);

        FrameLayout teacherFrameLayout = findViewById(R.id.videoViewTeacher);
        // Map keys are user id strings. The RTC callbacks convert numeric uids with String.valueOf
        // to look these entries up.
        SmartStreamingManager.me( ).getUserLayouts( ).put(teacherId,teacherFrameLayout);

        FrameLayout meFrameLayout = findViewById(R.id.videoViewMe);
        SmartStreamingManager.me( ).getUserLayouts( ).put(meUserId,meFrameLayout);

        SmartInstanceManager.getInstance( ).setUserId(meUserId);
        SmartInstanceManager.getInstance( ).setTeacherId(teacherId);



        // uid is spliced into the script without quotes, so a numeric id reaches
        // onWebViewVideoStatusChange as a number literal, followed by the two booleans.
        SmartStreamingManager.me( ).addOnVideoMuteStatusChangeListener(new SmartStreamingManager.OnVideoMuteStatusChange( ) {
            @Override
            public void onStatusChange(final String uid, final boolean mute, final boolean local) {
                ClassroomActivity.this.mWebView.evaluateJavascript("javascript:" + "onWebViewVideoStatusChange(" + uid + "," + mute + "," + local + ")", new ValueCallback<String>( ) {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        String classRoomId = params.getString("classRoomId");
        String userId = params.getString("userId");
        String token = params.getString("token");
        String optionalInfo = params.getString("optionalInfo");

        // Handler methods that touch views or the page post their work with runOnUiThread, and
        // each event the page sees uses the {type, data} envelope sent base64-encoded to the
        // initRTC callback.
        SmartStreamingManager.me().init(this, new IRtcEngineEventHandler(){
            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                SmartStreamingManager manager = SmartStreamingManager.me();
                // Remote or local mute hides the tile, and the matching unmute shows it again.
                // State changes with any other reason leave the tile as it is.
                if(reason == io.agora.rtc.Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED){
                    manager.showVideoView(String.valueOf(uid),false);
                    Log.i(LOG_TAG,"REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED:" + uid + "--STATE:" +state);
                }else if(reason == io.agora.rtc.Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED){
                    manager.showVideoView(String.valueOf(uid),true);
                    Log.i(LOG_TAG,"REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED:" + uid);
                }else if(reason == io.agora.rtc.Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED){
                    manager.showVideoView(String.valueOf(uid),false);
                    Log.i(LOG_TAG,"REMOTE_VIDEO_STATE_REASON_LOCAL_MUTED:" + uid);
                }else if(reason == io.agora.rtc.Constants.REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED){
                    manager.showVideoView(String.valueOf(uid),true);
                    Log.i(LOG_TAG,"REMOTE_VIDEO_STATE_REASON_LOCAL_UNMUTED:" + uid);
                }
            }

            @Override
            public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
                // Forces audio to the loudspeaker and tells the streaming manager to match once
                // the channel is joined.
                AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                audioManager.setSpeakerphoneOn(true);

                SmartStreamingManager.me().setEnableSpeakerphone(true);

                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        JSONObject callbackParams = new JSONObject();
                        JSONObject valueParams = new JSONObject();
                        valueParams.put("channel",channel);
                        valueParams.put("uid",uid);
                        valueParams.put("elapsed",elapsed);
                        callbackParams.put("type", "onJoinChannelSuccess");
                        callbackParams.put("data", valueParams);
                        if (callbackId != null) smartJsCallback(callbackParams, callbackId, true);
                    }
                });

                // After joining, local audio is unmuted and every tile and layout is shown,
                // without waiting for the page.
                SmartStreamingManager.me().muteLocalAudioStream(false);
                SmartStreamingManager.me().showAllVideoView(true);
                SmartStreamingManager.me().showLayout(null,true);

            }

            @Override
            public void onUserOffline(final int uid, final int reason) {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        // Hides the departed user's tile and frees any remote slot tagged with
                        // that uid, clearing its tag and child views so a later join can reuse it.
                        // The teacher tile is not in remoteFrameLayouts, so it is only hidden.
                        SmartStreamingManager.me().showVideoView(String.valueOf(uid),false);
                        for(FrameLayout frLayout : remoteFrameLayouts){
                            if(!String.valueOf(uid).equals(frLayout.getTag())) continue;
                            frLayout.setTag(null);
                            frLayout.removeAllViews();
                        }
                        JSONObject callbackParams = new JSONObject();
                        JSONObject valueParams = new JSONObject();
                        valueParams.put("uid",uid);
                        valueParams.put("reason",reason);
                        callbackParams.put("type", "onUserOffline");
                        callbackParams.put("data", valueParams);
                        if (callbackId != null) smartJsCallback(callbackParams, callbackId, true);
                    }
                });


            }

            @Override
            public void onUserJoined(final int uid, final int elapsed) {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        // Uids above 999,999,999 are ignored entirely: the page is not told and no
                        // slot is assigned.
                        if(uid > 999999999) return;
                        JSONObject callbackParams = new JSONObject();
                        JSONObject valueParams = new JSONObject();
                        valueParams.put("uid",uid);
                        valueParams.put("elapsed",elapsed);
                        callbackParams.put("type", "onUserJoined");
                        callbackParams.put("data", valueParams);
                        if (callbackId != null) smartJsCallback(callbackParams, callbackId, true);

                        /// 老师的Id
                        FrameLayout frameLayout = null;
                        // The teacher matches on the string id saved in initClassRoom. Their tile
                        // comes from the map rather than a remote slot, and their arrival marks
                        // the class as started, unmuting teacher audio and local audio.
                        if(SmartInstanceManager.getInstance().getTeacherId().equals( String.valueOf(uid)) ){
                            ClassroomActivity.this.inClass = true;
                            frameLayout = SmartStreamingManager.me( ).getUserLayouts( ).get( String.valueOf(uid));
                            System.out.println("SMART_VIDEO;" + "老师的视频" + frameLayout.toString());
                            SmartStreamingManager.me().muteRemoteAudioStream(uid,false);
                            SmartStreamingManager.me( ).showLayout(String.valueOf(uid),true);
                            SmartStreamingManager.me().muteLocalAudioStream(false);
                            SmartStreamingManager.me().setAudioDrawableDisable(true);
                            SmartStreamingManager.me().setInClass(true);
                        }else{
                            // Claims the first untagged slot. Suppose users 11, 12 and 13 hold all
                            // three slots: user 14 then gets no tile. If 12 later goes offline,
                            // its slot is freed and the next joiner takes it.
                            for(FrameLayout frLayout : remoteFrameLayouts){
                                if(frLayout.getTag() != null) continue;
                                SmartStreamingManager.me( ).getUserLayouts( ).put( String.valueOf(uid), frLayout);
                                frameLayout = frLayout;
                                frLayout.setTag( String.valueOf(uid));
                                break;
                            }

                        }
                        if(frameLayout != null){
                            final FrameLayout finalFrameLayout = frameLayout;
                            // The remote view is attached 1000 ms later through the WebView's
                            // message queue, using the tile chosen above.
                            ClassroomActivity.this.mWebView.postDelayed(new Runnable( ) {
                                @Override
                                public void run() {
                                    SmartStreamingManager.me( ).setupRemoteVideo(uid, finalFrameLayout,ClassroomActivity.this);
                                }
                            },1000);
                        }
                    }
                });
            }

            @Override
            public void onUserMuteAudio(final int uid, final boolean muted) {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        JSONObject callbackParams = new JSONObject();
                        JSONObject valueParams = new JSONObject();
                        valueParams.put("uid",uid);
                        valueParams.put("muted",muted);
                        callbackParams.put("type", "onUserMuteAudio");
                        callbackParams.put("data", valueParams);
                        if (callbackId != null) smartJsCallback(callbackParams, callbackId, true);
                    }
                });
            }

            @Override
            public void onFirstRemoteVideoFrame(final int uid, final int width, final int height, final int elapsed) {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        JSONObject callbackParams = new JSONObject();
                        JSONObject valueParams = new JSONObject();
                        valueParams.put("uid",uid);
                        valueParams.put("width",width);
                        valueParams.put("height",height);
                        valueParams.put("elapsed",elapsed);
                        callbackParams.put("type", "onFirstRemoteVideoFrame");
                        callbackParams.put("data", valueParams);
                        if (callbackId != null) smartJsCallback(callbackParams, callbackId, true);
                    }
                });
            }

            @Override
            public void onError(int err) {
                super.onError(err);
            }

            @Override
            public void onRtcStats(final IRtcEngineEventHandler.RtcStats stats) {
                super.onRtcStats(stats);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String function = "javascript:onRtcStatsNetworkChange(" + stats.lastmileDelay + ")";
                        if(mWebView != null) {
                            mWebView.evaluateJavascript(function, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }
                });
            }
        });

        // The order matters: video is enabled and the encoder set before joining, and the local
        // preview is bound after the join request.
        SmartStreamingManager.me( ).enableVideo();
        SmartStreamingManager.me( ).setVideoEncoder();
        SmartStreamingManager.me( ).joinChannel(token, classRoomId, optionalInfo, Integer.parseInt(userId));

            /// 我自己的userId
        FrameLayout currentLayout = SmartStreamingManager.me().getUserLayouts().get(userId);
        System.out.println("SMART_VIDEO;" + "我自己的视频" + currentLayout.toString());
        SmartStreamingManager.me( ).setLocalVideo(ClassroomActivity.this, currentLayout);
        SmartStreamingManager.me( ).showLayout(null,true);
    }

    /**
     * Creates the RTM channel with a listener that forwards member count, text messages, joins and
     * leaves to the same callback the page passed to initRTM. The caller still has to join the
     * returned channel. These events go without forced base64, so they are encoded only when they
     * contain a single quote.
     */
    public RtmChannel rtmCreateChannel(final String cId, final String callback) {

        return SmartStreamingManager.me().rtmCreateChannel(cId, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
                JSONObject callbackParams = new JSONObject();
                callbackParams.put("type", "onMemberCountUpdated");
                callbackParams.put("data", memberCount);
                ClassroomActivity.this.smartJsCallback(callbackParams, callback,false);
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
            }
            @Override
            public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    System.out.println("RTMMESSAGE:" + rtmMessage.getText());
                    // Each text message must be a JSON object, because fastjson throws on other
                    // text. nativeType is added so the page can tell relayed messages apart from
                    // the typed bridge events.
                    JSONObject jsonObject = JSON.parseObject(rtmMessage.getText());
                    jsonObject.put("nativeType","onMessageReceived");
                    ClassroomActivity.this.smartJsCallback(jsonObject,callback,false);
                }
            }

            @Override
            public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
            }

            @Override
            public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
            }

            @Override
            public void onMemberJoined(RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    JSONObject callbackParams = new JSONObject();
                    callbackParams.put("type", "onMemberJoined");
                    // Member events carry only the RTM user id, under fromUser.
                    callbackParams.put("fromUser", rtmChannelMember.getUserId());
                    ClassroomActivity.this.smartJsCallback(callbackParams,callback,false);
                }
            }

            @Override
            public void onMemberLeft(RtmChannelMember rtmChannelMember) {
                if (callback != null) {
                    JSONObject callbackParams = new JSONObject();
                    callbackParams.put("type", "onMemberLeft");
                    callbackParams.put("fromUser", rtmChannelMember.getUserId());
                    ClassroomActivity.this.smartJsCallback(callbackParams,callback,false);
                }
            }
        });
    }

    /**
     * Enables JavaScript, DOM storage and app cache, hides scrollbars, and lets media play without
     * a user gesture so streams can start on their own. It then exposes the bridge object and
     * installs the chrome and page clients.
     */
    private void setWebViewConfig(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);

        int color = Color.parseColor("#7f007f");
        webView.setBackgroundColor(color);

        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // File and content URLs may be loaded, but scripts on file pages may not reach other files
        // or origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled (true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);

        // Bridge methods are called off the UI thread. That is why most of them hop to it with
        // runOnUiThread before touching views, dialogs or the streaming manager.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void downloadFile(String url,long classId,String callbackId){
                File file = new File(getCacheDir().getAbsolutePath(), classId + ".zip");
                JSONObject callbackParams = new JSONObject();
                if(!file.exists()){
                    ClassroomHelper.download(url, file, new ClassroomHelper.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(final String path) {
                            // Unzipping runs on a new thread so the callback thread is not held.
                            // The result still reaches the page through smartJsCallback's
                            // UI-thread post.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<File> files = ZipUtils.unzipFile(new File(path), new File(getCacheDir(), classId + ""));
                                        for(File f : files){
                                            System.out.println("解压路径:" + f.getAbsolutePath() + ":" + f.exists());
                                        }
                                        callbackParams.put("state",true);
                                        callbackParams.put("basePath",getCacheDir().getAbsolutePath());
                                        smartJsCallback(callbackParams,callbackId,false);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtils.showShort("手机空间不足！");
                                        smartJsCallback(callbackParams,callbackId,false);
                                    }

                                }
                            });
                            thread.start();

                        }

                        @Override
                        public void onDownloadFail() {
                            smartJsCallback(callbackParams,callbackId,false);
                        }

                        @Override
                        public void onProgress(float value, long max, int progress) {

                        }
                    });
                }else{
                    callbackParams.put("state",true);
                    callbackParams.put("basePath",getCacheDir().getAbsolutePath());
                    smartJsCallback(callbackParams,callbackId,false);
                }

            }

            @JavascriptInterface
            public void getNetSpeed(final String callbackId){
                // Queries the traffic rate for this app's Linux uid and returns it as netSpeed.
                long netSpeed = NetSpeedManager.getInstance().getNetSpeed(getApplicationInfo().uid);
                JSONObject callbackParams = new JSONObject();
                callbackParams.put("netSpeed",netSpeed);
                smartJsCallback(callbackParams,callbackId,true);
            }

            @JavascriptInterface
            public void getSystemInfo(final String callbackId){
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

                int windowW = outMetrics.widthPixels;
                float density = outMetrics.density;
                int windowH = outMetrics.heightPixels;

                JSONObject callbackParams = new JSONObject();
                callbackParams.put("windowWidth", windowW / density);
                callbackParams.put("windowHeight", windowH / density);
                callbackParams.put("pixelRatio", density);
                smartJsCallback(callbackParams,callbackId,true);
            }


            @JavascriptInterface
            public void fireEvent(final String eventType, final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = null;
                        if (!TextUtils.isEmpty(value)) {
                            data = JSON.parseObject(value);
                        }
                        WXSDKInstance currentInstance = SmartInstanceManager.getInstance().getWxsdkInstance();
                        if (currentInstance != null) {
                            currentInstance.fireGlobalEventCallback(eventType, data);
                        }
                    }
                });
            }


            @JavascriptInterface
            public void getWebViewScreen(final String callbackId){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap mBitmap = loadBitmapFromViewBySystem(parentview);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File bitmapFile = new File(getCacheDir(),"classroom_log_screen.jpeg");
                                if(bitmapFile.exists())bitmapFile.delete();
                                BitmapUtils.compressBmpToFile(mBitmap,bitmapFile);
                                if(bitmapFile.exists()){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("file",bitmapFile.getAbsolutePath());
                                    jsonObject.put("size",bitmapFile.length());
                                    smartJsCallback(jsonObject,callbackId,true);
                                }
                            }
                        });
                        thread.start();
                    }
                });
            }

            @JavascriptInterface
            public void sendMessage(final String message,final String callback){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SmartStreamingManager.me().rtmSendMessage(message, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                JSONObject callbackParams = new JSONObject();
                                callbackParams.put("type", "onSuccess");
                                smartJsCallback(callbackParams, callback,true);
                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                JSONObject callbackParams = new JSONObject();
                                callbackParams.put("type", "onFailure");
                                callbackParams.put("data", errorInfo);
                                smartJsCallback(callbackParams, callback,true);
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void initRTM(final String params, final String callback) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONObject.parseObject(params);
                        final String token = jsonObject.getString("token");
                        final String userId = jsonObject.getString("userId");
                        final String channelId = jsonObject.getString("channelId");
                        SmartStreamingManager.me().rtmLogin(token, userId, new ResultCallback<Void>() {


                            @Override
                            public void onSuccess(Void aVoid) {

                                JSONObject callbackParams = new JSONObject();
                                callbackParams.put("type", "loginSuccess");
                                smartJsCallback(callbackParams, callback,false);

                                // The listener is attached when the channel is created, before
                                // join, so member and message events can reach the page as soon as
                                // the join is accepted.
                                rtmCreateChannel(channelId,callback).join(new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        JSONObject callbackParams = new JSONObject();
                                        callbackParams.put("type", "joinSuccess");
                                        smartJsCallback(callbackParams,callback,false);

                                        Log.i(LOG_TAG,"RTM启动成功");

                                    }

                                    @Override
                                    public void onFailure(ErrorInfo errorInfo) {
                                        JSONObject callbackParams = new JSONObject();
                                        callbackParams.put("type", "joinError");
                                        callbackParams.put("data", JSON.toJSON(errorInfo));
                                        if (callback != null)
                                            ClassroomActivity.this.smartJsCallback(callbackParams,callback,false);
                                    }
                                });

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                JSONObject callbackParams = new JSONObject();
                                callbackParams.put("type", "onFailure");
                                callbackParams.put("data", JSON.toJSON(errorInfo));
                                if (callback != null)
                                    ClassroomActivity.this.smartJsCallback(callbackParams,callback,false);
                            }
                        });

                    }
                });


            }


            @JavascriptInterface
            public void disableVideo(boolean disable,int uid){
                if(SmartInstanceManager.getInstance().getUserId().equals(String.valueOf(uid))){
                    SmartStreamingManager.me().muteLocalAudioStream(disable);
                    SmartStreamingManager.me( ).muteLocalVideoStream(disable);
                }else{
                    SmartStreamingManager.me().muteRemoteVideoStream(uid,disable);
                    SmartStreamingManager.me().muteRemoteAudioStream(uid,disable);
                }
            }

            @JavascriptInterface
            public void showToast(final String title){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClassroomActivity.this.showToast(title);
                    }
                });
            }

            @JavascriptInterface
            public void showModaItems(final String params, final String callbackId){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject(params);
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String cancelText = jsonObject.getString("cancelText");
                        String okText = jsonObject.getString("okText");
                        final Object[] itemObjects = jsonObject.getJSONArray("items").toArray();
                        final JSONObject callbackParams = new JSONObject();
                        String[] itemArray = new String[itemObjects.length];
                        for(int i = 0;i < itemObjects.length;i ++){
                            itemArray[i] = itemObjects[i].toString();
                        }
                        ClassroomActivity.this.showModaItems(itemArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callbackParams.put("index",which);
                                smartJsCallback(callbackParams,callbackId,true);
                            }
                        },title,content,cancelText, new DialogInterface.OnClickListener( ) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callbackParams.put("confirm",true);
                                smartJsCallback(callbackParams,callbackId,true);
                            }
                        },okText, new DialogInterface.OnClickListener( ) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callbackParams.put("confirm",false);
                                smartJsCallback(callbackParams,callbackId,true);
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void showModal(final String param, final String callbackId){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject jsonObject = JSON.parseObject(param);
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String cancelText = jsonObject.getString("cancelText");
                        String okText = jsonObject.getString("okText");
                        final JSONObject callbackParams = new JSONObject();
                        ClassroomActivity.this.showModal(title, content, cancelText, new DialogInterface.OnClickListener( ) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callbackParams.put("confirm",true);
                                smartJsCallback(callbackParams,callbackId,true);
                            }
                        }, okText, new DialogInterface.OnClickListener( ) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callbackParams.put("confirm",false);
                                smartJsCallback(callbackParams,callbackId,true);
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void easyMode(final boolean mode){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        SmartStreamingManager.me().easyMode(mode);
                    }
                });
            }


            @JavascriptInterface
            public void isPad(final String callbackId){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        boolean padMode = ClassroomActivity.isPad(ClassroomActivity.this);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data",padMode);
                        smartJsCallback(jsonObject,callbackId,true);

                    }
                });

            }

            @JavascriptInterface
            public void muteVideo(final boolean mute){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        SmartStreamingManager.me( ).muteLocalVideoStream(mute);
                    }
                });
            }

            @JavascriptInterface
            public void muteAudio(final boolean mute){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SmartStreamingManager.me().muteLocalAudioStream(mute);
                    }
                });
            }


            @JavascriptInterface
            public void initRTC(final String options, final String callbackId) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        PermissionX.init(ClassroomActivity.this).permissions(REQUESTED_PERMISSIONS).request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                                JSONObject jsonObject = new JSONObject();
                                if (allGranted) {
                                    initClassRoom(JSON.parseObject(options),callbackId);
                                    jsonObject.put("permission", true);
                                } else {
                                    jsonObject.put("permission", false);
                                }
                                smartJsCallback(jsonObject, callbackId, true);
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void updateStreamingVideoRect(final String options, final String userId){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(LOG_TAG,"userId:" + options);
                        JSONObject jsonObject = JSON.parseObject(options);
                        Integer left = jsonObject.getInteger("left");
                        Integer top = jsonObject.getInteger("top");
                        Integer width = jsonObject.getInteger("width");
                        Integer height = jsonObject.getInteger("height");
                        String color = jsonObject.getString("color");
                        ClassroomActivity.this.updateVideoView(userId,left,top,width,height,color);

                    }
                });
            }

            @JavascriptInterface
            public void showVideoView(final String uid,final boolean show){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout layout = SmartStreamingManager.me().getUserLayouts().get(uid);
                        if(layout == null) return;
                        SmartStreamingManager.me().showVideoView(uid,show);
                    }
                });
            }

            @JavascriptInterface
            public void showAllVideo(final boolean show){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        SmartStreamingManager.me().showAllVideoView(show);
                    }
                });
            }

            @JavascriptInterface
            public void stopSTRecord() {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        SmartSTRecorderManager.me().stopRecord();
                    }
                });
            }

            @JavascriptInterface
            public void startSTRecord(final String options, final String callback) {
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        JSONObject object = JSON.parseObject(options);
                        SmartNativeModule.startSTRecord(object, new OnRecordListener( ) {

                            @Override
                            public void onRecordStart() {
                            }

                            @Override
                            public void onRecording(int recordState, int recordValue) {
                                if (recordState == 2) {
                                    stopSTRecord();
                                }
                            }

                            @Override
                            public void onRecordEnd(final String result) {
                                ClassroomActivity.this.runOnUiThread(new Runnable( ) {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject resultParams = new JSONObject();
                                            resultParams.put("error", -1);
                                            resultParams.put("message", "success");
                                            resultParams.put("data", JSON.parseObject(result));
                                            smartJsCallback(resultParams, callback,true);
                                            Log.i(LOG_TAG,"当前评测回调执行:" + callback);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        });
                    }
                });

            }

            @JavascriptInterface public void finish(){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        ClassroomActivity.this.finish();
                    }
                });
            }

            @JavascriptInterface
            public void startPage(final String url){
                runOnUiThread(new Runnable( ) {
                    @Override
                    public void run() {
                        if(!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) return;
                        startActivity(ClassroomActivity.this,url);
                    }
                });
            }

            @JavascriptInterface
            public void reload(){
                ClassroomActivity.this.reloadClassRoom();
            }

        }, "SMART_QIKAI_ANDROID");

        // Mirrors page console output to standard output with its line number. If a web permission
        // request is cancelled, a toast is shown and the activity closes.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(com.tencent.smtt.export.external.interfaces.ConsoleMessage consoleMessage) {
                System.out.println("SMART_CONSOLE:" + consoleMessage.message() + "--line:" + consoleMessage.lineNumber());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
                Toast.makeText(ClassroomActivity.this,"您没有进行授权",Toast.LENGTH_LONG).show();
                ClassroomActivity.this.finish();

            }
        });
        // Load errors are only logged and passed to the default handling. Four seconds after a
        // page finishes loading, every layout and video tile is shown again.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                System.out.println("SMART_CONSOLE error:--" + webResourceRequest.getUrl());
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                System.out.println("SMART_CONSOLE error:" + webResourceError.getDescription() + "---" + webResourceError.getErrorCode() + "--" + webResourceRequest.getUrl());
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SmartStreamingManager.me().showLayout(null, true);
                        SmartStreamingManager.me().showAllVideoView(true);
                    }
                }, 4000);
            }

        });
    }

    /**
     * Shows a toast, finishes this instance, and 2000 ms later starts a fresh one with currentUrl.
     * The fresh intent re-reads the cookie. The delay is queued on mWebView, so mWebView has to be
     * non-null when this is called.
     */
    private void reloadClassRoom(){
        Toast.makeText(this,"正在重新进入教室",Toast.LENGTH_LONG).show();
        finish();
        mWebView.postDelayed(new Runnable( ) {
            @Override
            public void run() {
                ClassroomActivity.startActivity(ClassroomActivity.this,currentUrl);
            }
        },2000);
    }
    /**
     * Unregisters the foreground listener so a finished instance gets no more restarts, tells the
     * Weex side, and releases the WebView and streaming.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.get().removeListener(foregroundCallbacks);
        WXSDKInstance wxsdkInstance = SmartInstanceManager.getInstance().getWxsdkInstance();
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("onClassroomActivityDestroy", new JSONObject());
        }
        releaseClassroom();
    }

    /**
     * Runs only once a WebView has been created. It clears the memory and disk cache, destroys the
     * WebView and destroys the streaming manager, so an instance released this way cannot be used
     * again without a reload.
     */
    private void releaseClassroom(){
        if(mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            SmartStreamingManager.me().destroy();
        }
    }

    /**
     * onPause, onStop and onResume each fire a matching global event to the Weex instance with an
     * empty object, and do nothing when none is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WXSDKInstance wxsdkInstance = SmartInstanceManager.getInstance().getWxsdkInstance();
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("onClassroomActivityPause", new JSONObject());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        WXSDKInstance wxsdkInstance = SmartInstanceManager.getInstance().getWxsdkInstance();
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("onClassroomActivityStop", new JSONObject());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WXSDKInstance wxsdkInstance = SmartInstanceManager.getInstance().getWxsdkInstance();
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("onClassroomActivityResume", new JSONObject());
        }
    }

    /**
     * Unlike showModal, this dialog can be dismissed with back or an outside touch, in which case
     * no listener reports anything. Null button texts fall back to the default labels.
     */
    private void showModaItems(String[] items,DialogInterface.OnClickListener listener,String title,String content,String cancelText,DialogInterface.OnClickListener cancelListener,String okText,DialogInterface.OnClickListener okListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setItems(items,listener);
        builder.setCancelable(true);
        builder.setPositiveButton(cancelText == null ? "确定" : cancelText, cancelListener);
        builder.setNegativeButton(okText == null ? "取消" : okText, okListener);
        builder.show();
    }

    /**
     * Cannot be cancelled, so the user has to press one of the two buttons. Null texts fall back
     * to the default labels.
     */
    private void showModal(String title, String content,String cancelText,DialogInterface.OnClickListener cancelListener,String okText,DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton(cancelText == null ? "确定" : cancelText, cancelListener);
        builder.setNegativeButton(okText == null ? "取消" : okText, okListener);
        builder.show();
    }

    /**
     * During class the back key is passed to the page's onBackPressed and the activity stays open.
     * Before the teacher joins, back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(inClass){
            mWebView.evaluateJavascript("javascript:" + "onBackPressed()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            return;
        }else{
           finish();
        }
    }

    public void showToast(String content){
        Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
    }
}
