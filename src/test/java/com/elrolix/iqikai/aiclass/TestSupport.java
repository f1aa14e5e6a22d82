package com.elrolix.iqikai.aiclass;

import com.bumptech.glide.Glide;
import com.elrolix.iqikai.aiclass.backend.BackendServer;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared test plumbing: the backend stand-in on a free loopback port, and a reset of the process-wide
 * state that Robolectric keeps between tests of one sandbox.
 */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    /** Starts the backend stand-in once and points HttpKit at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0, new File("stubs/backend-data"));
            System.setProperty("aiclass.host", "http://127.0.0.1:" + backend.port());
        }
        return backend;
    }

    /** Call from @After: clears the singletons and the in-process RTC/RTM cloud. */
    public static void reset() throws Exception {
        RtcEngine.resetCloud();
        RtmClient.resetCloud();
        setStatic(SmartStreamingManager.class, "me", newInstance(SmartStreamingManager.class));
        setStatic(ForegroundCallbacks.class, "instance", null);
        SmartInstanceManager manager = SmartInstanceManager.getInstance();
        manager.setCookie("");
        manager.setUserId(null);
        manager.setTeacherId(null);
        manager.setWxsdkInstance(null);
        manager.setmRtcEngine(null);
        manager.setmRtmClient(null);
        manager.setmRtmChannel(null);
        manager.setSkEgnManager(null);
        Glide.tearDown();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** A page's JS callback: keeps every answer in order. */
    public static class Answers implements UniJSCallback {
        public final List<Object> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
        }

        public String all() {
            return got.toString();
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
