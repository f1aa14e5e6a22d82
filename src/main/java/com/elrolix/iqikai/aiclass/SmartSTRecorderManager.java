package com.elrolix.iqikai.aiclass;

import android.content.Context;

import com.stkouyu.SkEgnManager;

/**
 * Sets up the speech-evaluation engine once per process and keeps it in SmartInstanceManager, where
 * SmartNativeModule.startSTRecord finds it.
 */
public class SmartSTRecorderManager {
    /**
     * Created when the class loads.
     */
    private static final SmartSTRecorderManager me = new SmartSTRecorderManager();

    public static SmartSTRecorderManager me() {
        return me;
    }

    /**
     * Later calls keep the first engine and its userId.
     */
    public void init(Context context, String userId) {
        if (SmartInstanceManager.getInstance().getSkEgnManager() == null) {
            // The engine is kept for the whole process, so it gets the application context rather
            // than the caller's activity.
            SmartInstanceManager.getInstance().setSkEgnManager(new SkEgnManager(context.getApplicationContext(), userId));
        }
    }

    public void stopRecord() {
        SkEgnManager skEgnManager = SmartInstanceManager.getInstance().getSkEgnManager();
        // Does nothing before init.
        if (skEgnManager != null) {
            skEgnManager.stopRecord();
        }
    }
}
