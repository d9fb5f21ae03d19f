/*
 * Wires the start screen's two buttons to StartActivity. The constructor, run by ButterKnife.bind,
 * finds each view by id, stores it as a Button in the activity's field and attaches a click
 * listener that calls the matching handler. unbind reverses all of this and may run only once.
 */
package com.priterix.watercolor.start;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priterix.watercolor.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View viewButtonImport;

  private View viewButtonCamera;

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming this field and method if the layout has no view
    // with the id.
    view = Utils.findRequiredView(source, R.id.button_camera, "field 'buttonCamera' and method 'onButtonCameraClick'");
    target.buttonCamera = Utils.castView(view, R.id.button_camera, "field 'buttonCamera'", Button.class);
    viewButtonCamera = view;
    // A debouncing listener ignores further clicks until its reset runs on the main thread, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_import, "field 'buttonImport' and method 'onButtonImportClick'");
    target.buttonImport = Utils.castView(view, R.id.button_import, "field 'buttonImport'", Button.class);
    viewButtonImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonImportClick();
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    // target is nulled first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCamera = null;
    target.buttonImport = null;

    viewButtonCamera.setOnClickListener(null);
    viewButtonCamera = null;
    viewButtonImport.setOnClickListener(null);
    viewButtonImport = null;
  }
}
