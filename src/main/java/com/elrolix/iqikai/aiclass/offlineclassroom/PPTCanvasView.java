package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Overlay that traces line segments, each in its own colour and width, and can wipe them.
 */
public class PPTCanvasView extends FrameLayout {

    private Paint mPaint;
    private Path path;
    private boolean clear;
    // Segments drawn so far, each with a copy of the paint it was drawn in.
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();

    public PPTCanvasView(Context context) {
        super(context);
    }

    public PPTCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPTCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout skips onDraw by default; without this the strokes would never show. It only runs
     * when the view is inflated from XML, so a view built in code never draws.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setWillNotDraw(false);
    }

    public PPTCanvasView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only sets a flag; the path is dropped on the next onDraw pass.
     */
    public void clearCanvas() {
        clear = true;
        invalidate();
    }

    /**
     * Adds one segment from (mx, my) to (x, y), given in board units, scaled to this view, and
     * redraws. The segment keeps the colour and width it was drawn in.
     */
    public void drawData(float mx, float my, float x, float y, ScriptData.DataDTO data) {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(5f);
            mPaint.setColor(Color.RED);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }


        // Source coordinates are on a 400x300 board; scale them to this view's size
        int width = getWidth();
        int height = getHeight();
        // Example: a 1000x600 view gives 2.5 and 2.0, so board point (100, 150) lands at (250,
        // 300).
        float scaleX = width / 400f;
        float scaleY = height / 300f;

        // Rounds each factor to two decimals, so 1080/400 = 2.7 stays 2.7, and 1366/400, which as
        // a float lies just under 3.415, becomes 3.41.
        scaleX = new BigDecimal(scaleX).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        scaleY = new BigDecimal(scaleY).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        float mx1 = mx * scaleX;
        float my1 = my * scaleY;
        float x1 = x * scaleX;
        float y1 = y * scaleY;

        if (path == null) {
            path = new Path();
        }

        // A segment with any coordinate at zero or below is dropped entirely, including points on
        // the left or top edge.
        if (mx1 > 0 && x1 > 0 && my1 > 0 && y1 > 0) {
            path.moveTo(mx1, my1);
            path.lineTo(x1, y1);

            // Any colour other than these three leaves the previous colour in place; the first
            // default is red.
            if ("red".equals(data.getLineColor())) {
                mPaint.setColor(Color.parseColor("#ff0000"));
            }
            if ("blue".equals(data.getLineColor())) {
                mPaint.setColor(Color.parseColor("#0000ff"));
            }
            if ("yellow".equals(data.getLineColor())) {
                mPaint.setColor(Color.parseColor("#ffff00"));
            }


            mPaint.setStrokeWidth(data.getLineWidth());
            paths.add(path);
            paints.add(new Paint(mPaint));
            path = new Path();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint != null) {
            // Clearing swaps in an empty path, so later segments begin a fresh trace.
            if (clear) {
                path.reset();
                clear = false;
                path = new Path();
                paths.clear();
                paints.clear();
                canvas.drawPath(path, mPaint);
            } else {
                canvas.save();
                for (int i = 0; i < paths.size(); i++) {
                    canvas.drawPath(paths.get(i), paints.get(i));
                }
                canvas.restore();
            }
        }
    }
}
