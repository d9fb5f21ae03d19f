/*
 * Decides how a picture reaches the editor. Each new pick first clears the storage session. For a
 * camera shot, a temp .jpg is made in the session dir, its path is kept and the camera is aimed at
 * its content URI. A gallery import first checks storage permission. On a successful result, the
 * camera file or a session copy of the gallery stream is processed by imageModule into a new
 * session temp file, which goes to openEditor. saveState and the constructor carry imagePath
 * across recreation.
 */
package com.priterix.watercolor.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priterix.watercolor.di.ImageLoader;
import com.priterix.watercolor.utils.FileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Presenter implementation for picking image to edit
 *
 */

public class StartPresenterImpl implements StartContract.Presenter {
  public final static int SELECT_PICTURE = 0;
  public final static int CAPTURE_IMAGE = 1;

  public static final int PERMISSION_REQUEST_WRITE_STORAGE = 1;
  /**
   * Absolute path of the camera target or of the copied gallery file; it stays null until
   * captureImage, a gallery copy or saved state sets it.
   */
  private String imagePath;
  protected ImageLoader imageModule;
  private StartContract.View view;
  private FileCache storageManager;

  StartPresenterImpl(ImageLoader imageModule, FileCache storageManager, Bundle savedState) {
    if(imageModule == null || storageManager == null)
      throw new IllegalArgumentException("Null modules " + imageModule + " " + storageManager);
    this.imageModule = imageModule;
    this.storageManager = storageManager;
    // A screen recreated while the camera was open keeps the session and the shot's path.
    if(savedState == null)
      storageManager.clearSession();
    else
      imagePath = savedState.getString("image_path");
  }

  @Override
  public void saveState(Bundle outState) {
    outState.putString("image_path", imagePath);
  }

  @Override
  public void attachView(StartContract.View view) {
    this.view = view;

  }

  @Override
  public void detachView() {
    this.view = null;
  }

  @Override
  public void importImage() {
    storageManager.clearSession();
    // Without permission only the request is made; the activity calls importImage again once it is
    // granted, which clears the session a second time.
    if(!view.hasStoragePermission())
      view.requestStoragePermission();
    else
      view.openGallery();
  }

  @Override
  public void captureImage() {
    storageManager.clearSession();
    File outFile = createTempFileIn(storageManager.getSessionDir());

    if(outFile != null){
      Uri outputUri = view.getUriForFile(outFile);

      if(outputUri != null) {
        // The path is stored only once a URI exists, so the camera opens only for a file that is
        // being tracked.
        imagePath = outFile.getAbsolutePath();
        view.openCamera(outputUri);
      }

    }
  }

  @Override
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled or failed result is ignored and shows no error.
    if (resultCode == Activity.RESULT_OK) {

      File inFile = null;
      File outFile = null;

      if(requestCode == CAPTURE_IMAGE){
        //  get file of camera picture and create output file
        inFile = new File(imagePath);
        outFile = createTempImageFile();
      } else if (requestCode == SELECT_PICTURE) {
        //  Get selected image uri
        try {
          // Copying into a session file gives the processing step a local file whatever content
          // URI the picker returns; a failed copy leaves outFile null and leads to the error
          // snackbar.
          Uri selectedImageUri = data.getData();
          InputStream inputStream = view.openInputStream(selectedImageUri);

          //  Create input file
          inFile = createTempFileIn(storageManager.getSessionDir());
          if(storageManager.copyStreamToFile(inputStream, inFile)){
            imagePath = inFile.getAbsolutePath();
            outFile = createTempImageFile();
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }

      }

      //  Run edit activity.
      if(outFile != null){
        // imageModule writes its result for inFile into outFile, and the editor receives outFile;
        // inFile stays in the session dir.
        imageModule.resizeImage(inFile, outFile, 1000);
        view.openEditor(outFile);

      } else {
        view.showSelectImageError();
      }

    }
  }

  private File createTempImageFile() {
    return createTempFileIn(storageManager.getSessionDir());
  }

  private File createTempFileIn(File dir) {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    String imageFileName = "tmp_" + timeStamp + "_";
    File outFile = null;
    try {
      // The result of mkdirs is ignored; if the directory is still missing, createTempFile throws
      // IOException, which is rethrown below.
      if(!dir.isDirectory())
        dir.mkdirs();
      outFile = File.createTempFile(
              imageFileName,  /* prefix */
              ".jpg",         /* suffix */
              dir      /* directory */
      );
    } catch (IOException e) {
      // The failure is rethrown unchecked, so callers never get a null file from this method.
      throw new IllegalArgumentException("error creating temp file in " + dir, e);
    }
    return outFile;
  }
}
