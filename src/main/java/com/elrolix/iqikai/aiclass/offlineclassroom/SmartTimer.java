/*
 * Counts down once per second on a java.util.Timer background thread, with the first tick at once.
 * Each tick passes the remaining count to onProgress, and when the count has run out, onComplete
 * fires and the timer stops. Listener calls therefore run off the UI thread.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.util.Timer;
import java.util.TimerTask;

public class SmartTimer {
    private long total;
    private Timer timer;

    private SmartTimerListener timerListener;

    public interface SmartTimerListener {
        void onProgress(long timeout, Timer timer);

        void onComplete();
    }

    /**
     * Stops the timer that the latest startTask call created.
     */
    public void cancel() {
        timer.cancel();
    }

    public SmartTimer(long total, SmartTimerListener timerListener) {
        this.total = total;
        this.timerListener = timerListener;
    }

    public void startTask() {

        timer = new Timer();

        // Delay 0 and period 1000 ms, so the first tick runs at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timerListener != null) {
                    if (total <= 0) {
                        timerListener.onComplete();
                        timer.cancel();
                    } else {
                        timerListener.onProgress(total, timer);
                    }
                }
                // Lowered on every tick. With total 3, onProgress receives 3, 2 and 1, then the
                // fourth tick, three seconds after start, calls onComplete.
                total--;
            }
        }, 0, 1000);

    }
}
