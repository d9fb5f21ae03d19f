/*
 * Blurs a bitmap for Glide. It downscales the source by the sample size into a pooled ARGB_8888
 * bitmap and blurs it with RenderScript on API 18 and newer. It falls back to FastBlur there on an
 * RSRuntimeException, and uses FastBlur directly on older versions. The result is wrapped in a
 * resource tied to the same pool. The disk cache key includes the radius and sample size, so
 * different settings never share cached output.
 */
package com.priterix.watercolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation implements Transformation<Bitmap> {

    private Context appContext;
    private BitmapPool bitmapPool;
    private int radius;
    private int sampleSize;

    /**
     * Used by the one-argument constructor: radius 25 with no downscaling.
     */
    private static int defaultRadius = 25;
    private static int defaultSampleSize = 1;

    public BlurTransformation(Context context) {
        this(context, Glide.get(context).getBitmapPool(),
                defaultRadius, defaultSampleSize);
    }

    public BlurTransformation(Context context, BitmapPool pool, int radius, int sampleSize) {
        // Only the application context is kept, so the transformation does not hold an Activity.
        this.appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.radius = radius;
        this.sampleSize = sampleSize;
    }

    /**
     * Takes the pool from Glide through the default constructor, then replaces the defaults with
     * the given values.
     */
    public BlurTransformation(Context context, int radius, int sampleSize) {
        this(context);
        this.radius = radius;
        this.sampleSize = sampleSize;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division; for example, 1000×800 with sampleSize 4 gives 250×200. A sampleSize of
        // 0 throws ArithmeticException.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas draws the whole source into the smaller bitmap; the filter flag
        // smooths the downscale.
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RSBlur.blur(appContext, bitmap, radius);
            } catch (RSRuntimeException e) {
                // The CPU blur covers devices where RenderScript fails at runtime.
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }

        // Returning through the pool lets Glide recycle the bitmap when the resource is released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // This string forms the cache key, so any new setting that affects output must be added
        // here.
        messageDigest.update(("BlurTransformation(radius=" + radius + ", sampleSize=" + sampleSize + ")")
                .getBytes(CHARSET));
    }
}
