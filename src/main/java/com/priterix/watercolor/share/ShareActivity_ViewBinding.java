package com.priterix.watercolor.share;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.priterix.watercolor.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View saveView;
  private View shareView;
  private View facebookView;
  private View instagramView;
  private View whatsappView;

  public ShareActivity_ViewBinding(ShareActivity target, View view) {
    this.target = target;

    // The text names the field and method this id serves. The same three steps repeat for every
    // button below.
    View saveButtonView = butterknife.a.b_2.a(view, R.id.save_button, "field 'saveButton' and method 'onSave'");
    target.saveButton = butterknife.a.b_2.b(saveButtonView, R.id.save_button, "field 'saveButton'", Button.class);
    saveView = saveButtonView;
    saveButtonView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onSave();
      }
    });
    View shareButtonView = butterknife.a.b_2.a(view, R.id.share_button, "field 'shareButton' and method 'onShare'");
    target.shareButton = butterknife.a.b_2.b(shareButtonView, R.id.share_button, "field 'shareButton'", Button.class);
    shareView = shareButtonView;
    shareButtonView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onShare();
      }
    });
    View facebookButtonView = butterknife.a.b_2.a(view, R.id.facebook_button, "field 'facebookButton' and method 'onShareToFacebook'");
    target.facebookButton = butterknife.a.b_2.b(facebookButtonView, R.id.facebook_button, "field 'facebookButton'", Button.class);
    facebookView = facebookButtonView;
    facebookButtonView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onShareToFacebook();
      }
    });
    View instagramButtonView = butterknife.a.b_2.a(view, R.id.instagram_button, "field 'instagramButton' and method 'onShareToInstagram'");
    target.instagramButton = butterknife.a.b_2.b(instagramButtonView, R.id.instagram_button, "field 'instagramButton'", Button.class);
    instagramView = instagramButtonView;
    instagramButtonView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onShareToInstagram();
      }
    });
    View whatsappButtonView = butterknife.a.b_2.a(view, R.id.whatsapp_button, "field 'whatsappButton' and method 'onShareToWhatsapp'");
    target.whatsappButton = butterknife.a.b_2.b(whatsappButtonView, R.id.whatsapp_button, "field 'whatsappButton'", Button.class);
    whatsappView = whatsappButtonView;
    whatsappButtonView.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onShareToWhatsapp();
      }
    });
  }
}
