package com.elrolix.iqikai.aiclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Test plumbing for the live classroom tests: opens ClassroomActivity the way SmartNativeModule
 * does, calls the page bridge from a bridge thread as the WebView does, and reads the page's answers.
 */
final class ClassroomPage {
    /**
     * startPage accepts only this host, class.test.
     */
    static final String URL = "http://class.test/room/7";
    static final String COOKIE = "sid=s7";
    /** initRTC options: me 11, teacher 90, channel c7. */
    static final String RTC = "{\"meUserId\":\"11\",\"userId\":\"11\",\"teacherId\":\"90\",\"classRoomId\":\"c7\",\"token\":\"t\"}";

    final UniSDKInstance uni;
    final ActivityController<ClassroomActivity> controller;
    final ClassroomActivity activity;

    private ClassroomPage(UniSDKInstance uni, ActivityController<ClassroomActivity> controller) {
        this.uni = uni;
        this.controller = controller;
        this.activity = controller.get();
    }

    static void grant() {
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The uni page (an activity) opens the classroom through the module (the page loads 800 ms later). */
    static ClassroomPage open(String url) {
        // A plain host activity starts the classroom through the module, and the captured intent
        // builds it, so the extras are the module's own.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance uni = new UniSDKInstance(host);
        SmartNativeModule module = new SmartNativeModule();
        module.mUniSDKInstance = uni;
        module.setCookie(COOKIE);
        module.startClassroom(url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return new ClassroomPage(uni, Robolectric.buildActivity(ClassroomActivity.class, intent).setup());
    }

    /** Permissions granted, page loaded, initRTC answered. */
    static ClassroomPage inClass() {
        grant();
        ClassroomPage page = open(URL);
        idle(800);
        page.call("initRTC", RTC, "rtc");
        return page;
    }

    android.webkit.WebView web() {
        // The shadows record the system WebView behind the X5 one.
        WebView x5 = activity.findViewById(R.id.webview);
        return (android.webkit.WebView) x5.getView();
    }

    /** Calls a bridge method on a JavaBridge thread (a looper thread, as the WebView's), then runs the UI thread. */
    void call(String name, Object... args) {
        Object bridge = shadowOf(web()).getJavascriptInterface("SMART_QIKAI_ANDROID");
        Method method = null;
        for (Method m : bridge.getClass().getMethods()) {
            // Matches by name and argument count, keeping the last match. If nothing matches,
            // target is null and the invoke failure is rethrown below.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) method = m;
        }
        Method target = method;
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // A fresh looper thread for each call, quit once the call returns.
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.start();
        new Handler(thread.getLooper()).post(() -> {
            try {
                target.invoke(bridge, args);
            } catch (InvocationTargetException e) {
                failure.set(e.getCause());
            } catch (Exception e) {
                failure.set(e);
            }
            done.countDown();
        });
        try {
            // Fails the test if the bridge call has not returned within 10 seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        thread.quitSafely();
        if (failure.get() != null) throw new AssertionError(name + " threw", failure.get());
        // Runs whatever the call posted to the UI thread.
        idle(0);
    }

    /** Every answer sent to callbackId so far, decoded from the evaluated javascript:cb('data','encode'). */
    static List<JSONObject> answers(String callbackId) {
        List<JSONObject> out = new ArrayList<>();
        String prefix = "javascript:" + callbackId + "('";
        for (String script : scripts()) {
            if (!script.startsWith(prefix)) continue;
            // Drops the prefix and the closing "')" (two chars). Limit -1 keeps an empty encode
            // part, so parts[1] exists.
            String[] parts = script.substring(prefix.length(), script.length() - 2).split("','", -1);
            // With "base64" the data is decoded; otherwise the JS escapes are undone.
            String data = parts[1].equals("base64") ? new String(Base64.decode(parts[0], Base64.NO_WRAP)) : jsString(parts[0]);
            out.add(JSON.parseObject(data));
        }
        return out;
    }

    /** What the page's JS engine reads from a single-quoted string literal: its escapes undone. */
    private static String jsString(String literal) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\') {
                // \n, \r, \t, \b and \f become control characters; any other escaped character,
                // such as \' or \\, stands for itself.
                c = literal.charAt(++i);
                int at = "nrtbf".indexOf(c);
                if (at >= 0) c = "\n\r\t\b\f".charAt(at);
            }
            out.append(c);
        }
        return out.toString();
    }

    /** Presses a button of the dialog shown last; its listener runs from the UI thread's queue. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    static JSONObject last(String callbackId) {
        List<JSONObject> all = answers(callbackId);
        // Null when nothing was sent to callbackId.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The answers to callbackId whose type is the given one. */
    static List<JSONObject> typed(String callbackId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject answer : answers(callbackId)) {
            if (type.equals(answer.getString("type"))) out.add(answer);
        }
        return out;
    }

    static List<String> scripts() {
        // Copies under the list's lock, so callers can iterate while bridge threads keep adding.
        synchronized (RecordingWebView.SCRIPTS) {
            return new ArrayList<>(RecordingWebView.SCRIPTS);
        }
    }

    static void idle(long millis) {
        // idleFor advances the fake clock; idle() runs only tasks due now.
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the UI thread until the condition holds (work on other threads posts back to it). */
    static void waitFor(BooleanSupplier condition) {
        // Other threads work in real time, so this waits up to 15 real seconds, running the UI
        // queue every 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle(0);
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The static maps and lists outlive a test unless cleared.
     */
    static void reset() {
        RecordingWebView.SCRIPTS.clear();
        UidTraffic.RX.clear();
    }

    /** Another participant in the RTC channel; records what its engine tells it. */
    static final class Peer extends IRtcEngineEventHandler {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final RtcEngine engine = RtcEngine.createPeer(this);

        Peer(int uid) {
            engine.enableVideo();
            // Joins channel c7 with token t, the values in RTC.
            engine.joinChannel("t", "c7", null, uid);
            idle(0);
            idle(1000); // the classroom sets up a joined user's view a second later
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            events.add("offline " + uid);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            events.add("muteAudio " + uid + " " + muted);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            events.add("video " + uid + " reason " + reason);
        }
    }

    /** Keeps every script evaluated in any WebView, in order (ShadowWebView keeps only the last). */
    @Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Synchronized because bridge threads and the UI thread both evaluate scripts.
         */
        static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** Per-uid received bytes (ShadowTrafficStats answers -1 for every uid). */
    @Implements(android.net.TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        static final Map<Integer, Long> RX = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // Uids that were never set answer -1.
            return RX.getOrDefault(uid, -1L);
        }
    }
}
