package com.priterix.watercolor.di;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priterix.watercolor.NeuralEffectsApplication;

/**
 * Loads style thumbnails from the filter server into the style list.
 */
public class ThumbnailLoader {
    private final NeuralEffectsApplication app;

    public ThumbnailLoader(NeuralEffectsApplication app) {
        this.app = app;
    }

    public void loadThumbnail(String url, ImageView imageView) {
        Glide.with(app).load(url).into(imageView);
    }
}
