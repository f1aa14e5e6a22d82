/*
 * Loads an image from a URL string or a drawable resource into an ImageView through Glide,
 * optionally applying a circle crop, rounded corners, a bordered rounded transformation, or the
 * local CircleBorderTransformation. That transformation crops to a circle and strokes a gradient
 * ring over it. Each call starts its own Glide request on the view's context. fillHost builds
 * absolute URLs out of relative paths.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

public class GlideHelpers {
    public static void circle(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    public static void border(ImageView imageView, String url) {
        // Every border() call uses these same fixed values, a gray colour and a width of 5, and
        // callers cannot change them.
        BorderRoundTransformation borderRoundTransformation = new BorderRoundTransformation(imageView.getContext(), 10, 10, 10, Color.GRAY, 5);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(bitmapTransform(borderRoundTransformation))
                .into(imageView);
    }

    /**
     * border is scaled by the system display density in setBorder, so 2 on a density-3 screen
     * gives a 6-pixel ring.
     */
    public static void circle(ImageView imageView, String url, int border) {
        CircleBorderTransformation circleBorderTransformation = new CircleBorderTransformation();
        // The colour passed here is opaque. The gradient shader paints the stroke, because a
        // paint's shader overrides its colour (but not its alpha).
        circleBorderTransformation.setBorder(border, Color.WHITE);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(bitmapTransform(circleBorderTransformation))
                .into(imageView);
    }

    /**
     * Draws the same ring as the URL overload, but loads the image from a drawable resource id.
     */
    public static void circle(ImageView imageView, int drawableId, int border) {
        CircleBorderTransformation circleBorderTransformation = new CircleBorderTransformation();
        circleBorderTransformation.setBorder(border, Color.WHITE);
        Glide.with(imageView.getContext())
                .load(drawableId)
                .apply(bitmapTransform(circleBorderTransformation))
                .into(imageView);
    }

    /**
     * Crops the source to a centred square, paints it as a filled circle, then strokes a ring over
     * the edge. Without setBorder, the width is 0 and no ring is drawn.
     */
    static class CircleBorderTransformation extends BitmapTransformation {
        private float mBorderWidth;
        private Paint mBorderPaint;
        public CircleBorderTransformation setBorder(int borderWidth, int borderColor) {
            // Uses Resources.getSystem() for the density rather than the view's own resources.
            mBorderWidth =  Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
        // The gradient runs from x=0 to x=200 in bitmap pixels, and CLAMP holds the end colour
        // past 200, so on a 400-pixel-wide image the right half of the ring is one flat colour.
        LinearGradient gradient = new LinearGradient(0, 0, 200, 0,
                    Color.parseColor("#E8435B"), Color.parseColor("#1296db"), Shader.TileMode.CLAMP);
            mBorderPaint.setShader(gradient);
            mBorderPaint.setDither(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            return this;
        }



        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Worked example: a 300x200 source with a 6-pixel border gives size = 200 - 3 = 197.
            // Integer division then gives dx = 51 and dy = 1.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int dx = (source.getWidth() - size) / 2;
            int dy = (source.getHeight() - size) / 2;
            // source is square
            source = Bitmap.createBitmap(source, dx, dy, size, size);

            // Reuses a pooled bitmap of this size when Glide has one, and only allocates a new one
            // otherwise.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float radius = size / 2.f;
            // The clamped BitmapShader maps the cropped square one to one from the origin, so the
            // filled circle shows that square directly.
            canvas.drawCircle(radius, radius, radius, paint);
            if (mBorderPaint != null) {
                // A stroke is centred on its path, so using radius minus half the width keeps the
                // ring's outer edge on the bitmap edge instead of clipping it.
                canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, mBorderPaint);
            }

            return result;
        }


        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    public static void circle(ImageView imageView, int drawableId) {
        Glide.with(imageView.getContext())
                .load(drawableId)
                .apply(bitmapTransform(new CircleCrop()))
                .into(imageView);
    }



    /**
     * Any URL starting with "http", which includes https, comes back unchanged. Otherwise the path
     * is appended to HttpKit.getResHost() with no slash added. A null url throws
     * NullPointerException.
     */
    public static String fillHost(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return HttpKit.getResHost() + url;
    }

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    public static void display(ImageView imageView, int drawableId) {
        Glide.with(imageView.getContext())
                .load(drawableId)
                .into(imageView);
    }

    /**
     * radius is handed to Glide's RoundedCorners, which treats it as pixels.
     */
    public static void rounded(ImageView imageView, String url, int radius) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void rounded(ImageView imageView, String url, int radius, int margin) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(bitmapTransform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
