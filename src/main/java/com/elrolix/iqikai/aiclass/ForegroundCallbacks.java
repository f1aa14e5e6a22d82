package com.elrolix.iqikai.aiclass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app goes to the background (its last started activity stops) and when
 * it comes back (an activity starts again). Only activities seen starting are counted, so an
 * activity already running before init does not end the foreground when it stops.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until init runs, and get() returns it as it stands.
     */
    private static ForegroundCallbacks instance;

    /**
     * A set, so an activity that reports a start twice counts once.
     */
    private final Set<Activity> started = new HashSet<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * breaking the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Registers with the application on the first call only.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Fires only when the count goes from zero to one. When one activity opens another, the
        // new one starts before the old one stops, so the count never reaches zero.
        if (started.add(activity) && started.size() == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // remove is false for an activity never seen starting, so its stop cannot fire a
        // background event.
        if (started.remove(activity) && started.isEmpty()) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
