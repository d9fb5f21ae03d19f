/*
 * Coordinates the edit screen between the view, the StylesModule and the BillingManager.
 * attachView reads the watermark purchase, shows the photo and loads the style list in a
 * background AsyncTask. Tapping a style asks StylesModule to apply it, with this presenter as its
 * StyleListener; those callbacks show progress and then the result over the photo. The slider's
 * intensity and the last result file are kept here so the share image can be built from them. Each
 * view call is guarded because detachView clears view while background work may still finish.
 */
package com.priterix.watercolor.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;

import com.priterix.watercolor.adapters.StyleItem;
import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.edit.listener.StyleListener;
import com.priterix.watercolor.edit.ui.EffectSelectionListener;
import com.priterix.watercolor.inapp.BillingManager;
import com.priterix.watercolor.styles.Style;
import com.priterix.watercolor.styles.StylesModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the edit screen: loads the styles, applies the chosen one through the filter server,
 * blends it over the photo at the chosen intensity and writes the result for sharing. view is null
 * after detachView, and late results are dropped then.
 */
public class EditPresenter implements EditContract.Presenter, EffectSelectionListener, StyleListener {
    private final File inputFile;
    private final StylesModule stylesModule;
    private final BillingManager billing;
    private EditContract.View view;

    private List<StyleItem> items;
    /**
     * Set on each tap, whereas appliedStyleId follows only when that style's result arrives. Both
     * stay -1 until then, so sharing reports the style whose result is actually shown.
     */
    private int selectedStyleId = -1;
    private int appliedStyleId = -1;
    /**
     * Null until the first result arrives; onShareClicked uses that to refuse sharing.
     */
    private File effectFile;
    /**
     * Opacity of the result over the photo. 1 shows the result fully, and the value is kept across
     * style changes.
     */
    private float intensity = 1f;
    /**
     * Cached from BillingManager and refreshed only by updatePurchases.
     */
    private boolean watermarkUnlocked;

    public EditPresenter(File inputFile, StylesModule stylesModule, ImageLoader imageLoader,
                         BillingManager billing) {
        this.inputFile = inputFile;
        this.stylesModule = stylesModule;
        this.billing = billing;
    }

    @Override
    public void attachView(EditContract.View view) {
        this.view = view;
        // Read before showImages so that reloadEffects, called once the photo is drawn, sees the
        // current purchase.
        updatePurchases();
        view.showImages(inputFile, true);
        view.hideEffectPreview();
        loadStyles();
    }

    @Override
    public void detachView() {
        view = null;
    }

    private void loadStyles() {
        // getStyles runs on a background thread and onPostExecute on the main thread. Each call
        // starts a new task, so a retry does not stop an earlier load.
        new AsyncTask<Void, Void, List<Style>>() {
            @Override
            protected List<Style> doInBackground(Void... voids) {
                return stylesModule.getStyles();
            }

            @Override
            protected void onPostExecute(List<Style> styles) {
                showStyles(styles);
            }
        }.execute();
    }

    private void showStyles(List<Style> styles) {
        // The screen may have been detached while the load ran. The result is then dropped and
        // items stays as it was.
        if (view == null) {
            return;
        }
        // A null or empty list shows the no-styles error and leaves items untouched, so
        // retryLoadStyles can try again.
        if (styles == null || styles.isEmpty()) {
            view.showNoStylesError();
            return;
        }
        items = new ArrayList<>();
        for (Style style : styles) {
            items.add(new StyleItem(style.getId(), style.getThumbnailUrl(), style.getName(), style.isLocked()));
        }
        view.showEffectList(items, this, !billing.isEffectsUnlocked());
    }

    @Override
    public void retryLoadStyles() {
        loadStyles();
    }

    /**
     * The photo is drawn, so the watermark can be placed on it.
     */
    @Override
    public void reloadEffects() {
        if (view == null) {
            return;
        }
        if (watermarkUnlocked) {
            view.hideWatermark();
        } else {
            view.showWatermark(true);
        }
    }

    @Override
    public void onEffectSelected(StyleItem item) {
        selectedStyleId = item.getId();
        // The StyleItem is used only for its id; the Style itself is fetched again from
        // StylesModule.
        stylesModule.loadStyle(inputFile, stylesModule.getStyle(selectedStyleId), this);
    }

    @Override
    public void onLockedEffectClicked() {
        if (view != null) {
            view.openInAppPurchase(0);
        }
    }

    @Override
    public void onProcessingStarted() {
        onStyleProgress(0);
    }

    @Override
    public void onStyleProgress(int percent) {
        if (view != null) {
            view.showProgress(percent);
        }
    }

    @Override
    public void onStyleReady(File resultFile) {
        // With no view, the result is dropped entirely, and effectFile and appliedStyleId keep the
        // previous style.
        if (view == null) {
            return;
        }
        effectFile = resultFile;
        appliedStyleId = selectedStyleId;
        view.hideProgress();
        view.showEffectPreview(resultFile);
        // Re-applies the stored intensity so a new result keeps the slider's current level.
        view.setEffectAlpha(intensity);
        view.showIntensity();
    }

    @Override
    public void onStyleError(int code) {
        Log.e("EditPresenter", "onStyleError: " + code);
        if (view != null) {
            view.hideProgress();
            view.showError();
        }
    }

    @Override
    public void onIntensityChanged(float intensity) {
        // Stored even while detached, so later previews and the share image use it.
        this.intensity = intensity;
        if (view != null) {
            view.setEffectAlpha(intensity);
        }
    }

    @Override
    public void onCloseClicked() {
        if (view != null) {
            view.goBack();
        }
    }

    @Override
    public void onShareClicked() {
        if (view == null) {
            return;
        }
        if (effectFile == null) {
            view.showNoEffectToShare();
        } else {
            // writeShareImage runs synchronously here. A null result is passed on, which the
            // view's contract reads as a failed write.
            view.openShare(writeShareImage(), appliedStyleId);
        }
    }

    /**
     * Draws the style's result at the current intensity over the photo, and the watermark at the
     * bottom-right unless it is unlocked. Returns null when the image can't be made or written.
     */
    private File writeShareImage() {
        Bitmap photo = BitmapFactory.decodeFile(inputFile.getAbsolutePath());
        Bitmap effect = BitmapFactory.decodeFile(effectFile.getAbsolutePath());
        if (photo == null || effect == null) {
            return null;
        }
        // BitmapFactory returns immutable bitmaps by default, so the Canvas needs a mutable
        // ARGB_8888 copy to draw on.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Example: intensity 0.5 gives alpha round(127.5) = 128, and intensity 1 gives 255.
        paint.setAlpha(Math.round(intensity * 255));
        // A null source rect takes the whole effect bitmap and stretches it to the photo's bounds,
        // so a result of another size is scaled, with filtering, to match.
        canvas.drawBitmap(effect, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        if (!watermarkUnlocked) {
            Bitmap watermark = view.loadWatermarkBitmap();
            // Example: on a 2048×1536 photo, a 300×100 watermark is drawn at (1748, 1436), flush
            // with the bottom-right corner.
            canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(),
                    result.getHeight() - watermark.getHeight(), null);
        }
        // Written next to the input photo; the millisecond timestamp gives each share its own file
        // name.
        File file = new File(inputFile.getParentFile(), "watercolor_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            return file;
        } catch (IOException e) {
            Log.e("EditPresenter", "writeShareImage: " + file, e);
            return null;
        }
    }

    @Override
    public void onWatermarkClicked() {
        if (view != null) {
            view.openInAppPurchase(1);
        }
    }

    @Override
    public void hideControls() {
        if (view != null) {
            view.hideEffectControls();
        }
    }

    @Override
    public void showControls() {
        if (view != null) {
            view.showEffectControls();
        }
    }

    @Override
    public void updatePurchases() {
        // Only the watermark flag is cached; the effects flag is read from billing each time the
        // list is shown.
        watermarkUnlocked = billing.isWatermarkUnlocked();
    }

    @Override
    public void refreshAfterPurchase() {
        if (view == null) {
            return;
        }
        // Uses the cached flag, so updatePurchases must run first for a new watermark purchase to
        // hide the watermark.
        if (watermarkUnlocked) {
            view.hideWatermark();
        }
        // Skipped when the style list was never built.
        if (items != null) {
            view.notifyEffectsChanged();
        }
    }
}
