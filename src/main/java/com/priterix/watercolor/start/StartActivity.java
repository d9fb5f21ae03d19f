/*
 * Runs the start screen, whose camera and import buttons lead to the image editor. Each click,
 * activity result, saved state and permission answer is passed to the presenter. The activity
 * carries out the presenter's requests: it launches the gallery or camera intents, builds
 * FileProvider content URIs, opens streams and starts EditActivity with a file path. The presenter
 * constructor throws on null modules, so imageModule and storageManager must be filled, as
 * StartActivityMembersInjector does, before onCreate builds the presenter.
 */
package com.priterix.watercolor.start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priterix.watercolor.BaseActivity;
import com.priterix.watercolor.R;
import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.edit.EditActivity;
import com.priterix.watercolor.utils.FileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Provides interface for importing images
 *
 */

public class StartActivity extends BaseActivity implements StartContract.View {
  protected ImageLoader imageModule;

  protected FileCache storageManager;

  @BindView(R.id.button_camera)
  Button buttonCamera;

  @BindView(R.id.button_import)
  Button buttonImport;

  protected StartContract.Presenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start);
    // Has to follow setContentView so the bound buttons exist; a missing required view makes
    // binding fail.
    ButterKnife.bind(this);
    // The presenter's constructor clears the storage session on a fresh start; a recreated
    // activity keeps it, with the camera shot's path from the saved state.
    presenter = new StartPresenterImpl(imageModule, storageManager, savedInstanceState);
    // Attach before any click can arrive, because the presenter calls its view without a null
    // check.
    presenter.attachView(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // SELECT_PICTURE (0) marks a gallery result and CAPTURE_IMAGE (1) a camera result; the
    // presenter drops anything but RESULT_OK.
    presenter.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the camera target's path under "image_path", which the presenter constructor reads
    // back after recreation.
    presenter.saveState(outState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  @OnClick(R.id.button_import)
  protected void onButtonImportClick(){
    Log.d("StartActivity", "onButtonImportClick: clicked");
    presenter.importImage();
  }

  @OnClick(R.id.button_camera)
  protected void onButtonCameraClick(){
    Log.d("StartActivity", "onButtonCameraClick: clicked");
    presenter.captureImage();
  }

  @Override
  public void openGallery() {
    Intent gallery_chooser = new Intent(Intent.ACTION_GET_CONTENT);
    gallery_chooser.setType("image/*");
    // When no app handles the intent, resolveActivity returns null and nothing is launched or
    // reported.
    if (gallery_chooser.resolveActivity(getPackageManager()) != null) {
      startActivityForResult(gallery_chooser, StartPresenterImpl.SELECT_PICTURE);
    }
  }

  @Override
  public void openCamera(Uri outputUri) {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      // The camera writes the full picture to this URI, the presenter's temp file, so the result
      // handler reads the file from the stored path rather than from the returned data.
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
      startActivityForResult(takePictureIntent, StartPresenterImpl.CAPTURE_IMAGE);
    }
  }

  @Override
  public Uri getUriForFile(File file) {
    // This authority must match a FileProvider declared for the app, and the file must lie under
    // its configured paths, or FileProvider throws IllegalArgumentException.
    return FileProvider.getUriForFile(this, "com.priterix.watercolor.fileprovider", file);
  }

  @Override
  public void openEditor(File outFile) {

    Intent intent = new Intent(StartActivity.this, EditActivity.class);
    // The editor gets the absolute path of the prepared file under the key "input_image".
    intent.putExtra("input_image", outFile.getAbsolutePath());

    startActivity(intent);
  }


  @Override
  public void showSelectImageError() {
    Snackbar.make(buttonImport, R.string.error_selecting_image, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * This is not part of the View contract; only the permission callback below uses it.
   */
  public void showNoPermissionError(){
    Snackbar.make(buttonImport, R.string.error_no_permission_to_read, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public InputStream openInputStream(Uri uri) throws FileNotFoundException {
    return getContentResolver().openInputStream(uri);
  }

  @Override
  public boolean hasStoragePermission(){
    return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void requestStoragePermission() {
    ActivityCompat.requestPermissions(this, new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    }, StartPresenterImpl.PERMISSION_REQUEST_WRITE_STORAGE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode){
      // On a grant, importImage runs again, now passes the permission check and opens the gallery;
      // a denial shows a snackbar.
      case StartPresenterImpl.PERMISSION_REQUEST_WRITE_STORAGE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          presenter.importImage();
        } else {

          showNoPermissionError();
        }
        return;
      }
    }
  }


}
