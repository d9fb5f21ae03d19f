/*
 * Declares the two sides of the edit screen: the presenter receives user actions and results, and
 * it drives the view only through these calls.
 */
package com.priterix.watercolor.edit;

import android.graphics.Bitmap;

import com.priterix.watercolor.adapters.StyleItem;
import com.priterix.watercolor.edit.ui.EffectSelectionListener;

import java.io.File;
import java.util.List;

/**
 * Groups the presenter and view interfaces of the edit screen.
 */
public class EditContract {
    public interface View {
        void goBack();

        /**
         * A null file means the image could not be written.
         */
        void openShare(File resultFile, int selectedEffect);

        /**
         * reason is 0 for a locked style, 1 for the watermark.
         */
        void openInAppPurchase(int reason);

        /**
         * EditPresenter always passes true.
         */
        void showWatermark(boolean showBottomAligned);

        void hideWatermark();

        Bitmap loadWatermarkBitmap();

        void notifyEffectsChanged();

        /**
         * EditPresenter passes true from attachView.
         */
        void showImages(File selectedFile, boolean showEffectControls);

        void hideEffectPreview();

        void showEffectPreview(File resultFile);

        /**
         * EditPresenter passes true for isBuyable while billing reports the effects as not
         * unlocked.
         */
        void showEffectList(List<StyleItem> effectFiles, EffectSelectionListener listener, boolean isBuyable);

        void showProgress(int percent);

        void hideProgress();

        void showError();

        void showEffectControls();

        void hideEffectControls();

        /**
         * alpha is the intensity last given to onIntensityChanged, or 1 until then.
         */
        void setEffectAlpha(float alpha);

        void showIntensity();

        void showNoStylesError();

        void showNoEffectToShare();
    }

    public interface Presenter {
        void attachView(View view);

        void detachView();

        void reloadEffects();

        void retryLoadStyles();

        void onIntensityChanged(float intensity);

        void onCloseClicked();

        void onShareClicked();

        void onWatermarkClicked();

        void hideControls();

        void showControls();

        void updatePurchases();

        /**
         * Redraws from the purchase state last read by updatePurchases, so that call must come
         * first.
         */
        void refreshAfterPurchase();
    }
}
