package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public class RxCountDown {
    /**
     * Emits time, time-1, ..., 0 one second apart, the first value at once, then completes. Values
     * arrive on the main thread. A negative time counts down from 0.
     */
    public static Observable<Integer> countdown(int time) {
        // Clamping keeps take() from getting a negative count. A time of 3 emits 3, 2, 1, 0: four
        // values, hence start + 1.
        final int start = Math.max(time, 0);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(start + 1)
                .map(tick -> start - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
