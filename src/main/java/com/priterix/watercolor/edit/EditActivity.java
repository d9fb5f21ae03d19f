/*
 * Shows a photo with an effect preview laid over it and passes user actions (close, share,
 * watermark tap, effect tap, intensity drag) to an EditPresenter. It also carries out the
 * presenter's view calls: loading images, progress, the effect list, watermark placement, and
 * opening the share and purchase screens. onCreate works in a fixed order: window flags, then
 * layout, then a Remote Config fetch whose values are cached in shared preferences, then view
 * binding, then creating and attaching the presenter. The presenter is detached in onDestroy. Seek
 * bar progress and effect alpha are tied through a factor of 255 in both directions.
 */
package com.priterix.watercolor.edit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.priterix.watercolor.BaseActivity;
import com.priterix.watercolor.R;
import com.priterix.watercolor.adapters.StyleAdapter;
import com.priterix.watercolor.adapters.StyleItem;
import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.edit.ui.EditView;
import com.priterix.watercolor.edit.ui.EffectSelectionListener;
import com.priterix.watercolor.inapp.BillingManager;
import com.priterix.watercolor.inapp.InAppActivity;
import com.priterix.watercolor.share.ShareActivity;
import com.priterix.watercolor.styles.FilterApi;
import com.priterix.watercolor.styles.StylesModule;
import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.StatusBarUtil;
import com.priterix.watercolor.utils.WatermarkAnimator;

import java.io.File;
import java.util.List;

public class EditActivity extends BaseActivity implements EditView, EditContract.View {

    @BindView(R.id.images_frame)
    FrameLayout imagesFrame;
    @BindView(R.id.original_image)
    ImageView originalImageView;
    @BindView(R.id.blur_image_bg)
    ImageView blurImageBg;
    @BindView(R.id.effect_image)
    ImageView effectImageView;
    @BindView(R.id.progress)
    ProgressBar progressView;
    @BindView(R.id.watermark)
    ImageView watermarkView;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.share_button)
    ImageView shareButton;
    @BindView(R.id.effect_list)
    RecyclerView effectList;
    @BindView(R.id.intensity_seekbar)
    SeekBar intensitySeekbar;
    @BindView(R.id.intensity_view)
    View intensityView;
    @BindView(R.id.buttons_layout)
    View buttonsLayout;
    /**
     * Shared between onCreate and the asynchronous Remote Config callback, which writes the prompt
     * keys into it.
     */
    SharedPreferences preferences;

    protected EditContract.Presenter editPresenter;
    protected ImageLoader imageLoader;
    protected FilterApi filterApi;
    protected FileCache fileCache;
    protected BillingManager billing;

    /**
     * Built once by setupEffectList and null until the first showEffectList call; a later call
     * shows an error instead of rebuilding it.
     */
    private RecyclerView.Adapter effectAdapter;
    /**
     * Set only on KitKat and newer, so it stays 0 on older devices.
     */
    private int statusBarHeight;

    /**
     * Read from preferences in onCreate; while it is 0, the fetch callback takes the prompt value
     * from Remote Config.
     */
    private int promptState = 0;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Stays 0 unless promptState is 0 and the fetch succeeds; whichever value it holds is written
     * to the "promptnow" key.
     */
    int remotePromptValue = 0 ;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set here, before the layout is inflated.
        setupStatusBar();
        setContentView(R.layout.activity_edit);

        //initialise preferences

        preferences = getSharedPreferences("com.priterix.watercolor",
                Context.MODE_PRIVATE);
        // An absent key yields 0, which lets the remote prompt value be read.
        promptState = preferences.getInt("com.priterix.watercolor.prompt", 0);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);

        // Remote Config takes this value in seconds, so fetched values younger than 5 s are reused
        // instead of fetched again.
        long cacheExpiration = 5;
        // The listener is registered with the activity, which scopes it to this activity's
        // lifecycle.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to the getLong and getString
                    // calls below; without it they would return the earlier active values.
                    remoteConfig.activateFetched();

                    // Both branches write the same key. Only when no prompt state is stored is the
                    // remote number read; otherwise the field's current value, 0 unless set
                    // earlier, is written.
                    if (promptState == 0) {
                        remotePromptValue = (int) remoteConfig.getLong("filter_prompt_android");

                        preferences.edit().putInt("com.priterix.watercolor.promptnow",
                                remotePromptValue).apply();
                    } else {
                        preferences.edit().putInt("com.priterix.watercolor.promptnow",
                                remotePromptValue).apply();
                    }

                    // Title and description are cached whatever promptState holds, so later
                    // readers of preferences get the latest fetched text.
                    String titlePrompt = remoteConfig.getString("title_prompt_android");
                    String message = remoteConfig.getString("description_prompt_android");
                    preferences.edit().putString("com.priterix.watercolor.title_prompt_android"
                    ,titlePrompt).apply();

                    preferences.edit().putString("com.priterix.watercolor.description_prompt_android"
                            ,message).apply();

                    Log.d("pesan","title="+titlePrompt);
                    Log.d("pesan","message="+message);
                    Log.d("pesan", "showing remote="+ remotePromptValue);
                }
            }
        } );

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; every @BindView field is null before this.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The launching intent must carry extras with "input_image". Missing extras fail on
        // getString, and a missing key triggers the exception below.
        Bundle args = getIntent().getExtras();
        String imgPath = args.getString("input_image");
        if (imgPath == null) {
            throw new IllegalArgumentException("resized image is not valid");
        }

        File inputImage = new File(imgPath);

        // filterApi, fileCache, imageLoader and billing are read here, so they must already
        // be set.
        StylesModule module = new StylesModule(filterApi, fileCache.getSessionDir());
        editPresenter = new EditPresenter(inputImage, module, imageLoader, billing);
        // Attaching lets the presenter start calling the view methods below, so the views are
        // already bound at this point.
        editPresenter.attachView(this);

        //animate watermark
        watermarkView.clearAnimation();
        // Starts the watermark swap cycle, which first waits its 10 s start delay and ends once
        // this screen is destroyed.
        WatermarkAnimator.animateWatermark(watermarkView);
        // Every progress change, including one set by setEffectAlpha, goes to the presenter
        // because fromUser is ignored. Dragging hides the effect controls and releasing shows them
        // again.
        intensitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setIntensity(progress);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                hideEffectControls();
            }
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                showEffectControls();
            }
        });



    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the presenter stops calling into this view once the screen
        // is gone.
        editPresenter.detachView();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openInAppPurchase. A cancelled or other result does nothing, and
        // a successful one reloads purchases before refreshing the effects.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            editPresenter.updatePurchases();
            editPresenter.refreshAfterPurchase();
            showPurchaseSuccess();
        }
    }

    private void showPurchaseSuccess() {
        Snackbar.make(buttonsLayout, R.string.message_congrats_purchase, Snackbar.LENGTH_LONG).show();
    }


    @OnClick(R.id.close_button) protected void onCloseEditView() {
        editPresenter.onCloseClicked();
    }

    @OnClick(R.id.share_button) protected void onShareImage() {
        editPresenter.onShareClicked();
    }

    public void setIntensity(int progress) {
        // Scales progress to an alpha fraction; for example, progress 128 gives 128 / 255 ≈ 0.502.
        editPresenter.onIntensityChanged(progress / 255f);
    }

    @OnClick(R.id.watermark) protected void onTapWatermark() {
        editPresenter.onWatermarkClicked();
    }

    @Override public void goBack() {
        onBackPressed();
    }

    @Override public void openShare(File resultFile, int selectedEffect) {
        // A null result means there is nothing to share, so only the error snackbar is shown.
        if (resultFile != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("resized_image", resultFile.getAbsolutePath());
            intent.putExtra("selected_style", selectedEffect);
            startActivity(intent);
        } else {
            showError();
        }
    }

    @Override public void openInAppPurchase(int reason) {
        Intent intent = new Intent(this, InAppActivity.class);
        intent.putExtra("purchase_type", reason);
        startActivityForResult(intent, 1);
    }

    /**
     * Bottom-aligned puts the watermark in the image's lower-right corner; otherwise it sits at
     * the image's left edge just above the intensity control. Example: a 1080 px wide view holding
     * a 900 px drawable gives offset x = 90, so a 200 px watermark gets x = 90 + 900 − 200 = 790.
     */
    @Override public void showWatermark(boolean showBottomAligned) {
        Point imageLeftTopOffset = getImageOffset();
        Log.d("EditActivity", "showWatermark: imageOffset " + imageLeftTopOffset);

        int watermarkX;
        int watermarkY;

        if (showBottomAligned) {
            Point imageSize = getImageSize();
            watermarkX = imageLeftTopOffset.x + imageSize.x - watermarkView.getWidth();
            watermarkY = imageLeftTopOffset.y + imageSize.y - watermarkView.getHeight();
            Log.d("EditActivity", "showWatermark: im " +
                    imageLeftTopOffset.x + "," + imageLeftTopOffset.y + " " +
                    imageSize.x + "x" + imageSize.y);
            Log.d("EditActivity", "showWatermark: wm " + watermarkX + "," + watermarkY + " " +
                    watermarkView.getWidth() + "x" + watermarkView.getHeight());
        } else {
            Point intensityLeftTop = getIntensityOffset();
            Log.d("EditActivity", "showWatermark: intensityOffset " + intensityLeftTop);
            watermarkX = imageLeftTopOffset.x;
            // Uses the intensity view's layout top, so the watermark's bottom edge touches the top
            // of that control.
            watermarkY = intensityLeftTop.y - watermarkView.getHeight();
        }

        watermarkView.setX(watermarkX);
        watermarkView.setY(watermarkY);

        Log.d("EditActivity",
                "showWatermark: " + watermarkX + " " +
                        watermarkY + " calc " +
                        originalImageView.getWidth() + " " +
                        watermarkView.getWidth());
        watermarkView.setVisibility(View.VISIBLE);
    }

    @Override public Bitmap loadWatermarkBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
    }

    @Override public void notifyEffectsChanged() {
        effectAdapter.notifyDataSetChanged();
    }

    /**
     * Centers the drawable's bounds in the view, using bounds.right and bounds.bottom as the drawn
     * size. Example: a 1080×1920 view with bounds right 1080 and bottom 1440 gives (0, 240).
     * Returns (0, 0) when no drawable is loaded yet.
     */
    private Point getImageOffset() {
        Point result;
        if (originalImageView.getDrawable() != null) {
            Rect imageBounds = originalImageView.getDrawable().getBounds();
            int imageX = (originalImageView.getWidth() - imageBounds.right) / 2;
            int imageY = (originalImageView.getHeight() - imageBounds.bottom) / 2;
            Log.d("EditActivity", "getImageBounds: x" + imageX + " y" + imageY +
                    " bounds " + imageBounds +
                    " " + originalImageView.getWidth() + "x" +
                    originalImageView.getHeight());
            result = new Point(imageX, imageY);
        } else {
            result = new Point(0, 0);
        }
        return result;
    }

    // main image size inside imageView
    private Point getImageSize() {
        // Falls back to (0, 0) when the view has no drawable yet, which turns the bottom-aligned
        // position into the offset minus the watermark's size.
        Point result;
        if (originalImageView.getDrawable() != null) {
            Rect imageBounds = originalImageView.getDrawable().getBounds();
            Log.d("EditActivity",
                    "getImageSize: x" + imageBounds.width() + " y" + imageBounds.height());
            result = new Point(imageBounds.width(), imageBounds.height());
        } else {
            result = new Point(0, 0);
        }
        return result;
    }

    private Point getIntensityOffset() {
        // Layout coordinates within the parent; both are 0 before the first layout pass.
        return new Point(intensityView.getLeft(), intensityView.getTop());
    }

    @Override public void hideWatermark() {
        watermarkView.setVisibility(View.INVISIBLE);
    }

    @Override public void showImages(File selectedFile, boolean showEffectControls) {
        applyImagesPadding(showEffectControls);
        // The same file feeds the sharp foreground and a blurred copy shown behind it.
        imageLoader.loadImage(selectedFile, originalImageView, this);
        imageLoader.loadBlurred(selectedFile, blurImageBg);
    }

    /**
     * The bottom padding keeps the image clear of the effect controls while they are shown.
     */
    private void applyImagesPadding(boolean showEffectControls) {
        if (showEffectControls) {
            imagesFrame.setPadding(
                    0, 0, 0, (int) getResources().getDimension(R.dimen.bottom_padding));
        } else {
            imagesFrame.setPadding(0, 0, 0, 0);
        }
    }

    @Override public void hideEffectPreview() {
        effectImageView.setVisibility(View.GONE);
    }

    @Override public void showEffectPreview(File resultFile) {
        effectImageView.setVisibility(View.VISIBLE);
        imageLoader.loadPreview(resultFile, effectImageView);
    }

    @Override
    public void showEffectList(List<StyleItem> effectFiles, EffectSelectionListener listener, boolean isBuyable) {
        // The list is set up only on the first call.
        if (effectAdapter == null) {
            setupEffectList(effectFiles, listener);
        } else {
            showError();
        }
    }

    @Override public void showProgress(int percent) {
        Log.d("EditActivity", "showProgress: " + percent);
        progressView.setVisibility(View.VISIBLE);
        // Animates from the bar's current progress, so repeated calls continue smoothly instead of
        // jumping back.
        animateProgress(percent);
    }

    private void animateProgress(int toPercent) {
        ProgressBarAnimation anim =
                new ProgressBarAnimation(progressView, progressView.getProgress(), toPercent);
        anim.setDuration(400);
        progressView.startAnimation(anim);
    }

    @Override public void reloadEffects() {
        editPresenter.reloadEffects();
    }

    @Override public void hideProgress() {
        // The visibility check keeps an already hidden bar from fading out again.
        if (progressView.getVisibility() == View.VISIBLE) {
            fadeOut(progressView);
        }
    }

    @Override public void showError() {
        Snackbar.make(buttonsLayout, R.string.error_short, Snackbar.LENGTH_SHORT).show();
    }

    @Override public void showEffectControls() {
        updateEffectControls(View.VISIBLE);
    }

    @Override public void hideEffectControls() {
        updateEffectControls(View.INVISIBLE);
    }

    @Override public void setEffectAlpha(float alpha) {
        effectImageView.setAlpha(alpha);
        // The inverse of setIntensity, truncating; for example, alpha 0.5 gives progress 127.
        // Setting progress fires onProgressChanged, which reports the intensity back to the
        // presenter.
        intensitySeekbar.setProgress((int) (alpha * 255));
    }

    private void updateEffectControls(int visibility) {
        // Acts only on a real change between VISIBLE and INVISIBLE; a GONE list triggers neither
        // fade. Both controls always fade together.
        if (visibility == View.VISIBLE && effectList.getVisibility() == View.INVISIBLE) {
            fadeIn(effectList);
            fadeIn(intensityView);
        } else if (visibility == View.INVISIBLE && effectList.getVisibility() == View.VISIBLE) {
            fadeOut(effectList);
            fadeOut(intensityView);
        }
    }

    /**
     * The view stays VISIBLE during the 300 ms fade and becomes INVISIBLE only at the end, so it
     * keeps its layout space and the intensity offset stays valid.
     */
    private void fadeOut(final View view) {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Visibility becomes VISIBLE only when the 500 ms animation ends.
     */
    private void fadeIn(final View view) {
        AlphaAnimation anim = new AlphaAnimation(0, 1f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    @Override public void showIntensity() {
        // Fades in without checking the current visibility, unlike updateEffectControls.
        fadeIn(intensityView);
    }

    @Override public void showNoStylesError() {
        // Stays on screen until dismissed or until Refresh is tapped, which asks the presenter to
        // retry loading styles.
        Snackbar.make(
                buttonsLayout,
                R.string.error_no_styles_available,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.refresh, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        editPresenter.retryLoadStyles();
                    }
                }).show();
    }

    @Override public void showNoEffectToShare() {
        Snackbar.make(buttonsLayout, R.string.error_no_effect_to_share, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Tapping the preview toggles the controls through the presenter; a GONE list leaves them
     * unchanged.
     */
    @OnClick(R.id.effect_image) public void onTouchEffectView() {
        if (effectList.getVisibility() == View.VISIBLE) {
            editPresenter.hideControls();
        } else if (effectList.getVisibility() == View.INVISIBLE) {
            editPresenter.showControls();
        }
    }

    private void setupStatusBar() {
        // Translucent status bars exist only from KitKat on; older versions skip this and keep a
        // height of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            statusBarHeight = StatusBarUtil.getHeight(getResources(), getTheme());
            Log.d("EditActivity", "onCreate: status bar height " + statusBarHeight);
        }
    }

    private void setupEffectList(List<StyleItem> effectFiles, EffectSelectionListener listener) {
        effectAdapter = new StyleAdapter(effectFiles, imageLoader, listener,
                billing, this);

        // Effect thumbnails scroll sideways, in non-reversed order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        // Tells RecyclerView that content changes do not resize the list itself, so it can skip a
        // relayout on item updates.
        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(layoutManager);
        effectList.setAdapter(effectAdapter);
    }

    /**
     * Moves a progress bar linearly between two values over the animation's time. Example: from 20
     * to 60 at interpolated time 0.25 gives 20 + 40 × 0.25 = 30.
     */
    public static class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private int fromProgress;
        private int toProgress;

        ProgressBarAnimation(ProgressBar progressBar, int fromProgress, int toProgress) {
            Log.d("EditActivity", "ProgressBarAnimation: " + fromProgress + " to " + toProgress);
            this.progressBar = progressBar;
            this.fromProgress = fromProgress;
            this.toProgress = toProgress;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Truncation to int means the exact target is reached only when interpolatedTime is 1.
            float value = fromProgress + (toProgress - fromProgress) * interpolatedTime;
            progressBar.setProgress((int) value);
        }
    }
}
