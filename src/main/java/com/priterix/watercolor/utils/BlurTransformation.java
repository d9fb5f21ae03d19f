package com.priterix.watercolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;

import com.a.a.c.b.s;
import com.a.a.c.m;

import java.security.MessageDigest;

public class BlurTransformation implements m<Bitmap> {

    private Context appContext;
    private com.a.a.c.b.a.e_2 bitmapPool;
    private int radius;
    private int sampleSize;

    private static int defaultRadius = 25;
    private static int defaultSampleSize = 1;

    /**
     * Defaults are radius 25 and sample size 1, so the bitmap is blurred at full size.
     */
    public BlurTransformation(Context context) {
        this(context, com.a.a.c_2.a(context).a(),
                defaultRadius, defaultSampleSize);
    }

    public BlurTransformation(Context context, com.a.a.c.b.a.e_2 pool, int radius, int sampleSize) {
        this.appContext = context.getApplicationContext();
        bitmapPool = pool;
        this.radius = radius;
        this.sampleSize = sampleSize;
    }

    public BlurTransformation(Context context, int radius, int sampleSize) {
        // Takes the pool from the one-argument constructor, then overwrites the default radius and
        // sampleSize.
        this(context);
        this.radius = radius;
        this.sampleSize = sampleSize;
    }

    @Override
    public s<Bitmap> a(Context context, s<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.c();
        int width = source.getWidth();
        int height = source.getHeight();
        // sampleSize must be at least 1, since 0 throws ArithmeticException. Example: 1200x800
        // with sampleSize 4 gives 300x200, and the 0.25 canvas scale below draws the whole source
        // into it.
        int scaledWidth = width / sampleSize;
        int scaledHeight = height / sampleSize;

        Bitmap bitmap = bitmapPool.a(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / (float) sampleSize, 1 / (float) sampleSize);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscaled copy that gets blurred.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        // The first blur path runs only from API 18. If it throws RSRuntimeException, or on older
        // devices, the second path blurs the same bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = c.a.a.a.a.b_2.a(appContext, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = c.a.a.a.a.a_2.a(bitmap, radius, true);
            }
        } else {
            bitmap = c.a.a.a.a.a_2.a(bitmap, radius, true);
        }

        return com.a.a.c.d.a.e_2.a(bitmap, bitmapPool);
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }
}
