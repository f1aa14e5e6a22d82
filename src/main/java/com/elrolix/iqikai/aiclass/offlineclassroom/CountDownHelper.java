package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts a span of time down on the main thread. Each second the listener gets the time left,
 * rounded up to whole seconds, as two-digit day, hour, minute and second strings; at zero it gets
 * countDownFinish once.
 */
public class CountDownHelper {
    /**
     * The main looper, so listener calls always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long millis;
    private OnCountDownListener onCountDownListener;

    public CountDownHelper(long millis) {
        // A negative span becomes 0 and finishes on the first tick.
        this.millis = Math.max(millis, 0);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * The first tick is posted rather than delivered here, so a listener set right after this
     * call still receives it.
     */
    public void startCompute() {
        // elapsedRealtime ignores wall-clock changes and keeps counting through sleep.
        final long end = SystemClock.elapsedRealtime() + millis;
        handler.post(new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    if (onCountDownListener != null) {
                        onCountDownListener.countDownFinish();
                    }
                    // No further tick is posted, so countDownFinish comes once.
                    return;
                }
                // Rounded up, so the display reaches 00 only at the finish. For example, 3661.2 s
                // shows 00 01 01 02.
                long seconds = (left + 999) / 1000;
                if (onCountDownListener != null) {
                    onCountDownListener.countDown(twoDigits(seconds / 86400), twoDigits(seconds % 86400 / 3600),
                            twoDigits(seconds % 3600 / 60), twoDigits(seconds % 60));
                }
                // Wake up when the shown second runs out, e.g. 500 ms from now when 59.5 s are left.
                handler.postDelayed(this, left - (seconds - 1) * 1000);
            }
        });
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnCountDownListener {
        void countDown(String day, String hour, String minute, String second);

        void countDownFinish();
    }
}
