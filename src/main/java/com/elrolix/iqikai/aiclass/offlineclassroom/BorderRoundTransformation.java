package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * Frames a picture: a rounded border of the given colour along the edge and, inside it, the
 * centre-cropped picture with rounded corners, set off from the edge by a margin. Sizes are given
 * in dp.
 */
public class BorderRoundTransformation extends BitmapTransformation {
    /**
     * Feeds hashCode and the disk cache key. Changing it makes every earlier cached result miss.
     */
    private static final String ID = "com.elrolix.iqikai.aiclass.offlineclassroom.BorderRoundTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;
    private final int margin;
    private final int borderRadius;
    private final int borderColor;
    private final int borderWidth;

    /**
     * @param radius       corner radius of the picture, dp
     * @param margin       distance from the edge to the picture, dp; the border lies in it
     * @param borderRadius corner radius of the border, dp
     * @param borderColor  colour of the border
     * @param borderWidth  width of the border, dp
     */
    public BorderRoundTransformation(Context context, int radius, int margin, int borderRadius, int borderColor, int borderWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp become pixels once here. For example, 8 dp at density 2.0 gives 16 px. Equality then
        // compares pixels.
        this.radius = Math.round(radius * density);
        this.margin = Math.round(margin * density);
        this.borderRadius = Math.round(borderRadius * density);
        this.borderColor = borderColor;
        this.borderWidth = Math.round(borderWidth * density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A margin that would leave no room for the picture shrinks to a quarter of the short side.
        int inset = Math.min(margin, Math.min(outWidth, outHeight) / 4);
        // For example, 100×60 px output with a 20 px margin gives inset min(20, 15) = 15 and a
        // 70×30 picture.
        int width = outWidth - 2 * inset;
        int height = outHeight - 2 * inset;
        // centerCrop can return toTransform itself when the sizes already match, hence the check
        // before pooling.
        Bitmap picture = TransformationUtils.centerCrop(pool, toTransform, width, height);

        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The corners outside both rounded rectangles must stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);

        Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Moves the shader's origin to the inset, so the picture's top-left meets the rounded
        // rectangle rather than the bitmap corner.
        matrix.setTranslate(inset, inset);
        shader.setLocalMatrix(matrix);
        picturePaint.setShader(shader);
        canvas.drawRoundRect(new RectF(inset, inset, inset + width, inset + height), radius, radius, picturePaint);

        // Drawn after the picture, so the border lies on top where they overlap.
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its path, so half its width in keeps it inside the bitmap.
            float half = borderWidth / 2f;
            canvas.drawRoundRect(new RectF(half, half, outWidth - half, outHeight - half), borderRadius, borderRadius, borderPaint);
        }
        // Detaches the canvas, so it holds no reference to result once it is returned.
        canvas.setBitmap(null);
        // Only a bitmap made here goes back to the pool. toTransform belongs to the caller.
        if (picture != toTransform) {
            pool.put(picture);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderRoundTransformation)) {
            return false;
        }
        BorderRoundTransformation other = (BorderRoundTransformation) o;
        // Must compare the same fields that hashCode and the disk key use, or the caches can mix
        // up results.
        return radius == other.radius && margin == other.margin && borderRadius == other.borderRadius
                && borderColor == other.borderColor && borderWidth == other.borderWidth;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ID, radius, margin, borderRadius, borderColor, borderWidth);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Five ints make 20 bytes, in a fixed order. Reordering them changes every key.
        messageDigest.update(ByteBuffer.allocate(5 * Integer.BYTES).putInt(radius).putInt(margin).putInt(borderRadius)
                .putInt(borderColor).putInt(borderWidth).array());
    }
}
