/*
 * Connects ShareActivity's five buttons to its layout and its click handlers. The constructor
 * looks up each button by id under the given root view, assigns it to the activity's field and
 * keeps the view in a field of its own. It then installs a debouncing click listener that calls
 * the matching activity method. unbind undoes this once: it clears the activity's button fields,
 * removes every listener and drops the stored views.
 */
package com.priterix.watercolor.share;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priterix.watercolor.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null value marks the bindings as already released.
   */
  private ShareActivity target;

  /**
   * Kept so that unbind can remove the listeners after the activity's own button fields are
   * cleared.
   */
  private View saveView;
  private View shareView;
  private View facebookView;
  private View instagramView;
  private View whatsappView;

  public ShareActivity_ViewBinding(ShareActivity target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not a Button. The description string names the field and method in that error.
    View saveButtonView = Utils.findRequiredView(view, R.id.save_button, "field 'saveButton' and method 'onSave'");
    target.saveButton = Utils.castView(saveButtonView, R.id.save_button, "field 'saveButton'", Button.class);
    saveView = saveButtonView;
    // Each click is forwarded to the activity through ButterKnife's debouncing wrapper rather than
    // a plain listener.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
    View shareButtonView = Utils.findRequiredView(view, R.id.share_button, "field 'shareButton' and method 'onShare'");
    target.shareButton = Utils.castView(shareButtonView, R.id.share_button, "field 'shareButton'", Button.class);
    shareView = shareButtonView;
    shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    View facebookButtonView = Utils.findRequiredView(view, R.id.facebook_button, "field 'facebookButton' and method 'onShareToFacebook'");
    target.facebookButton = Utils.castView(facebookButtonView, R.id.facebook_button, "field 'facebookButton'", Button.class);
    facebookView = facebookButtonView;
    facebookButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareToFacebook();
      }
    });
    View instagramButtonView = Utils.findRequiredView(view, R.id.instagram_button, "field 'instagramButton' and method 'onShareToInstagram'");
    target.instagramButton = Utils.castView(instagramButtonView, R.id.instagram_button, "field 'instagramButton'", Button.class);
    instagramView = instagramButtonView;
    instagramButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareToInstagram();
      }
    });
    View whatsappButtonView = Utils.findRequiredView(view, R.id.whatsapp_button, "field 'whatsappButton' and method 'onShareToWhatsapp'");
    target.whatsappButton = Utils.castView(whatsappButtonView, R.id.whatsapp_button, "field 'whatsappButton'", Button.class);
    whatsappView = whatsappButtonView;
    whatsappButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareToWhatsapp();
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind call fails here, before it touches fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveButton = null;
    target.shareButton = null;
    target.facebookButton = null;
    target.instagramButton = null;
    target.whatsappButton = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
  }
}
