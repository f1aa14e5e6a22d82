package com.elrolix.iqikai.aiclass;

import com.alibaba.fastjson.JSONObject;
import com.elrolix.iqikai.aiclass.offlineclassroom.OfflineClassroomActivity;
import com.stkouyu.listener.OnRecordListener;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * The uni-app module a page calls: it keeps the session cookie and opens the live web classroom or
 * the recorded AI classroom.
 */
public class SmartNativeModule extends UniModule {

    /**
     * With uiThread = true, uni-app runs these methods on the main thread.
     */
    @UniJSMethod(uiThread = true)
    public void setCookie(String cookie) {
        SmartInstanceManager.getInstance().setCookie(cookie);
    }

    /**
     * The calling page's instance is kept, so the classroom's global events reach that page.
     */
    @UniJSMethod(uiThread = true)
    public void startClassroom(String url) {
        // Stored before the launch, so it is in place when the classroom activity starts.
        SmartInstanceManager.getInstance().setWxsdkInstance(mUniSDKInstance);
        ClassroomActivity.startActivity(mUniSDKInstance.getContext(), url);
    }

    @UniJSMethod(uiThread = true)
    public void startOfflineClassroom(int planType, int planId) {
        OfflineClassroomActivity.startActivity(mUniSDKInstance.getContext(), planType, planId);
    }

    /**
     * Starts an evaluation on the engine SmartSTRecorderManager.init set up; options are the
     * engine's parameters (coreType, refText, durationInterval, ...).
     */
    public static void startSTRecord(JSONObject options, OnRecordListener listener) {
        // SmartSTRecorderManager.init must have run first, or the getter returns null and this
        // throws NullPointerException.
        SmartInstanceManager.getInstance().getSkEgnManager().startRecord(options, listener);
    }
}
