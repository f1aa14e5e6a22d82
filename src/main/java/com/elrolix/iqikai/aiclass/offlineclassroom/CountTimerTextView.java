/*
 * Counts elapsed class time upward in whole seconds and shows it as "已上课:mm:ss". It saves minute
 * and second to ACache under keys built from the class id, so a later startCount with the same id
 * continues from the saved value. A java.util.Timer thread does the counting and hands each cache
 * write and text update to the UI thread through post. pauseCount and resumeCount flip a flag that
 * the tick checks, while stopCount cancels the Timer.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimerTextView extends AppCompatTextView {
    /**
     * Shared by two threads: the Timer thread increments it, and the posted UI runnable saves and
     * displays it.
     */
    private int minute = 0;

    public CountTimerTextView(Context context) {
        super(context);
    }

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int second = 0;
    private Timer timer;

    public void startCount(final int classId) {
        Object secondObject = ACache.get(getContext()).getAsObject(classId + "second");
        Object  minuteObject = ACache.get(getContext()).getAsObject(classId + "minute");
        // Restoring needs both keys; if only one is saved, the current fields stay as they are.
        // For class 7 the keys are "7second" and "7minute".
        if(secondObject != null&&minuteObject!=null){
            minute =  Integer.parseInt(""+ minuteObject);
           second = Integer.parseInt(""+ secondObject);
        }
        if (timer == null) {
            timer = new Timer();
        }
        // A delay of 0 fires the first tick at once, so a fresh count shows 00:01 immediately,
        // then advances every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While paused, the task still fires every second but returns before counting, so
                // nothing is saved or shown.
                if (pauseCount) {
                    return;
                }
                second++;
                // Rollover example: second 59 becomes 60 on a tick, which turns into minute + 1
                // and second 0. Minutes are never capped, and %02d only pads, so 100 minutes
                // displays as 100.
                if (second >= 60) {
                    minute++;
                    second = 0;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        ACache.get(getContext()).put(classId + "second", second);
                        ACache.get(getContext()).put(classId + "minute", minute);
                        setText("已上课:" + String.format("%02d", minute) + ":" + String.format("%02d", second));
                    }
                });

            }
        }, 0l, 1000l);
    }

    private boolean pauseCount;

    /**
     * Cancels the Timer. A cancelled Timer cannot take new tasks, so the field is cleared and a
     * later startCount makes a new one.
     */
    public void stopCount() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void pauseCount() {
        pauseCount = true;
    }

    public void resumeCount() {
        pauseCount = false;
    }
}
