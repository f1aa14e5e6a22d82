/*
 * Shows a countdown as hour:minute:second inside its parent ViewGroup, driven by CountDownHelper
 * callbacks. When the helper reports the end, it hides that parent and notifies an optional
 * listener.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {
    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    /**
     * The view must already be attached to a ViewGroup, because its parent is cast and made
     * visible before counting starts. The same parent is hidden at the end.
     */
    public void startCountDown(long time, final OnFinishListener onFinishListener) {
       final ViewGroup parent=((ViewGroup)getParent());
       parent.setVisibility(VISIBLE);
        CountDownHelper countDownHelper = new CountDownHelper(time);
        countDownHelper.startCompute();
        countDownHelper.setOnCountDownListener(new CountDownHelper.OnCountDownListener() {
            @Override
            public void countDown(String day, String hour, String minute, String second) {
               // The fields arrive as strings and are parsed, so non-numeric text throws
               // NumberFormatException. Only minute and second are tested, not hour or day.
               if(    Integer.parseInt(second)==10&&Integer.parseInt(minute)==0){
                   SoundHelper.startClass(getContext());
               }
                // The day value is not shown, so any remaining days are absent from the text.
                setText(hour + ":" + minute + ":" + second);
            }

            @Override
            public void countDownFinish() {
                parent.setVisibility(GONE);
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }


        });
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
