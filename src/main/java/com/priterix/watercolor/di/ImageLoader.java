/*
 * Uses Glide, bound to the application context, to load images into the edit screen's views, and
 * rescales imported photos on disk. loadImage fits the photo into its view and calls
 * EditView.reloadEffects once Glide has set it. loadBlurred and loadPreview only load into a view.
 * resizeImage runs synchronously on the calling thread with BitmapFactory.
 */
package com.priterix.watercolor.di;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priterix.watercolor.NeuralEffectsApplication;
import com.priterix.watercolor.edit.ui.EditView;
import com.priterix.watercolor.utils.BlurTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads the session's images into the edit screen and resizes imported ones.
 */
public class ImageLoader {
    private final NeuralEffectsApplication app;
    private final ThumbnailLoader thumbnailLoader;

    public ImageLoader(NeuralEffectsApplication app, ThumbnailLoader thumbnailLoader) {
        this.app = app;
        this.thumbnailLoader = thumbnailLoader;
    }

    public ThumbnailLoader getThumbnailLoader() {
        return thumbnailLoader;
    }

    /**
     * Calls the view's reloadEffects once the image is drawn, so it can place what depends on the
     * image's bounds.
     */
    public void loadImage(File file, ImageView imageView, final EditView editView) {
        // Requests use the application context, so an activity stopping does not clear them. The
        // target subclass lets the callback run after the drawable is set.
        Glide.with(app).load(file).apply(RequestOptions.fitCenterTransform()).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // super puts the drawable on the view first, so reloadEffects runs with the photo
                // already in place.
                super.onResourceReady(resource, transition);
                editView.reloadEffects();
            }
        });
    }

    public void loadBlurred(File file, ImageView imageView) {
        Glide.with(app).load(file)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(app)))
                .into(imageView);
    }

    public void loadPreview(File file, ImageView imageView) {
        Glide.with(app).load(file).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    /**
     * Writes a JPEG of input scaled so that its longer side is at most maxSize, keeping its aspect.
     */
    public void resizeImage(File input, File output, int maxSize) {
        Bitmap source = BitmapFactory.decodeFile(input.getAbsolutePath());
        if (source == null) {
            Log.e("ImageLoader", "resizeImage: cannot decode " + input);
            return;
        }
        // Example: a 4000×3000 photo with maxSize 2048 gives scale 0.512 and a 2048×1536 result,
        // while 800×600 keeps scale 1 and is only re-encoded. maxSize must be positive, because 0
        // gives a 0×0 size that createScaledBitmap rejects.
        float scale = Math.min(1f, (float) maxSize / Math.max(source.getWidth(), source.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
        // Opening the stream creates or truncates output. A write error is only logged, and the
        // caller is not told.
        try (FileOutputStream stream = new FileOutputStream(output)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            Log.e("ImageLoader", "resizeImage: cannot write " + output, e);
        }
    }
}
