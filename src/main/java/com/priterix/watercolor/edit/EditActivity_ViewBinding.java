/*
 * Binds EditActivity's layout views into its fields and wires four of them to click handlers with
 * ButterKnife's helpers. The constructor runs once with the inflated root view. unbind clears
 * every bound field and listener and may be called only once. The four extra view fields keep the
 * clickable views so unbind can still remove their listeners after the target's fields are nulled.
 */
package com.priterix.watercolor.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priterix.watercolor.R;

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private EditActivity target;

  private View viewCloseButton;

  private View viewShareButton;

  private View viewWatermark;

  private View viewEffectImage;

  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout and these fields must stay in step.
    target.imagesFrame = Utils.findRequiredViewAsType(source, R.id.images_frame, "field 'imagesFrame'", FrameLayout.class);
    target.originalImageView = Utils.findRequiredViewAsType(source, R.id.original_image, "field 'originalImageView'", ImageView.class);
    target.blurImageBg = Utils.findRequiredViewAsType(source, R.id.blur_image_bg, "field 'blurImageBg'", ImageView.class);
    // Looked up once as a plain View so the same reference serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.effect_image, "field 'effectImageView' and method 'onTouchEffectView'");
    target.effectImageView = Utils.castView(view, R.id.effect_image, "field 'effectImageView'", ImageView.class);
    viewEffectImage = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap calls onTouchEffectView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTouchEffectView();
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.watermark, "field 'watermarkView' and method 'onTapWatermark'");
    target.watermarkView = Utils.castView(view, R.id.watermark, "field 'watermarkView'", ImageView.class);
    viewWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTapWatermark();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onCloseEditView'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageView.class);
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseEditView();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareImage'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", ImageView.class);
    viewShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareImage();
      }
    });
    target.effectList = Utils.findRequiredViewAsType(source, R.id.effect_list, "field 'effectList'", RecyclerView.class);
    target.intensitySeekbar = Utils.findRequiredViewAsType(source, R.id.intensity_seekbar, "field 'intensitySeekbar'", SeekBar.class);
    // intensityView and buttonsLayout are bound as plain Views, so their type is not checked.
    target.intensityView = Utils.findRequiredView(source, R.id.intensity_view, "field 'intensityView'");
    target.buttonsLayout = Utils.findRequiredView(source, R.id.buttons_layout, "field 'buttonsLayout'");
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    // Clearing target first makes any later unbind throw here instead of running the clean-up
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagesFrame = null;
    target.originalImageView = null;
    target.blurImageBg = null;
    target.effectImageView = null;
    target.progressView = null;
    target.watermarkView = null;
    target.closeButton = null;
    target.shareButton = null;
    target.effectList = null;
    target.intensitySeekbar = null;
    target.intensityView = null;
    target.buttonsLayout = null;

    // The anonymous listeners hold the activity, so removing them breaks the path from the views
    // back to it. These fields still reach the views after the target's fields are nulled.
    viewEffectImage.setOnClickListener(null);
    viewEffectImage = null;
    viewWatermark.setOnClickListener(null);
    viewWatermark = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
  }
}
