/*
 * Image view whose two public methods draw onto and wipe a separate Canvas held in a field, rather
 * than the canvas onDraw receives, which only passes through to the image drawing of its
 * superclass. Both methods do nothing while that field is null.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PPTImageView extends AppCompatImageView {
    private Canvas canvas;
    private Paint paint;

    public PPTImageView(Context context) {
        super(context);
    }

    public PPTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Drawing with a PorterDuff CLEAR paint sets every pixel in the held canvas's clip to fully
     * transparent, whatever the paint's colour.
     */
    public void clearCanvas() {
        if (canvas != null) {
            Paint eraser = new Paint();
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(eraser);

            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    /**
     * Draws one point at (mx, my) as given, with no scaling to the view size; with stroke width 20
     * and the default butt cap the point is a square 20 pixels across.
     */
    public void drawScript(ScriptData.DataDTO data) {
        if (canvas != null) {
            if (paint == null) {
                paint = new Paint();
            }

            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(20);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawPoint(data.getMx(), data.getMy(), paint);
        }
    }
}
