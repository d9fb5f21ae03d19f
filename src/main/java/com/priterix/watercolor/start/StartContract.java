/*
 * Defines the start screen's MVP pair: the presenter takes lifecycle, click and activity-result
 * events, and the view offers the Android operations the presenter needs, such as intents, content
 * URIs, input streams and permission checks.
 */
package com.priterix.watercolor.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * MVP Contract for picking image to edit
 *
 */

public class StartContract {
  public interface Presenter {
    void attachView(View view);
    void detachView();

    void importImage();

    void captureImage();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void saveState(Bundle outState);
  }

  public interface View {
    void openGallery();

    void openCamera(Uri outputUri);

    Uri getUriForFile(File file);

    void openEditor(File outFile);

    void showSelectImageError();

    /**
     * Throws FileNotFoundException when the content resolver cannot open the URI.
     */
    InputStream openInputStream(Uri uri) throws FileNotFoundException;

    boolean hasStoragePermission();

    void requestStoragePermission();
  }
}
