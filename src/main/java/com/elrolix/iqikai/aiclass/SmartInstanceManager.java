package com.elrolix.iqikai.aiclass;

import com.stkouyu.SkEgnManager;
import com.taobao.weex.WXSDKInstance;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

/**
 * Process-wide holder of the session cookie, the classroom's user ids, the uni page instance that
 * opened the classroom, the RTC engine, RTM client and channel, and the speech engine.
 */
public class SmartInstanceManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final SmartInstanceManager instance = new SmartInstanceManager();

    /**
     * Empty until the page sets it, so a classroom opened without a cookie sends none.
     */
    private String cookie = "";
    /**
     * Every field but cookie stays null until its setter runs, and no getter creates anything.
     */
    private String userId;
    private String teacherId;
    /**
     * Set by SmartNativeModule.startClassroom and kept until the next call replaces it.
     */
    private WXSDKInstance wxsdkInstance;
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;
    private RtmChannel mRtmChannel;
    /**
     * Null until SmartSTRecorderManager.init runs. SmartNativeModule.startSTRecord calls it
     * without a null check.
     */
    private SkEgnManager skEgnManager;

    public static SmartInstanceManager getInstance() {
        return instance;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * A null passed here replaces the empty default, so getCookie can then return null.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public WXSDKInstance getWxsdkInstance() {
        return wxsdkInstance;
    }

    public void setWxsdkInstance(WXSDKInstance wxsdkInstance) {
        this.wxsdkInstance = wxsdkInstance;
    }

    public RtcEngine getmRtcEngine() {
        return mRtcEngine;
    }

    public void setmRtcEngine(RtcEngine mRtcEngine) {
        this.mRtcEngine = mRtcEngine;
    }

    public RtmClient getmRtmClient() {
        return mRtmClient;
    }

    public void setmRtmClient(RtmClient mRtmClient) {
        this.mRtmClient = mRtmClient;
    }

    public RtmChannel getmRtmChannel() {
        return mRtmChannel;
    }

    public void setmRtmChannel(RtmChannel mRtmChannel) {
        this.mRtmChannel = mRtmChannel;
    }

    public SkEgnManager getSkEgnManager() {
        return skEgnManager;
    }

    public void setSkEgnManager(SkEgnManager skEgnManager) {
        this.skEgnManager = skEgnManager;
    }
}
