/*
 * Carries out the share screen's actions for one image and one style. Each action first logs an
 * analytics event with the style id as a string. It then either asks the view to start a share
 * intent with a target code or, for save, checks storage permission and copies the image into the
 * save folder on a background AsyncTask. The copy task reports back through a weak reference to
 * the view, so a destroyed screen receives nothing.
 */
package com.priterix.watercolor.share;

import android.os.AsyncTask;
import android.util.Log;

import com.priterix.watercolor.utils.ShareAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class SharePresenter implements ShareContract.Presenter {
    private ShareContract.View view;
    private final String imagePath;
    protected ShareAnalytics analytics;
    private File saveDirectory;
    private int styleId;
    
    SharePresenter(String imagePath, File saveDirectory, int styleId, ShareAnalytics analytics) {
        this.imagePath = imagePath;
        this.saveDirectory = saveDirectory;
        this.analytics = analytics;
        this.styleId = styleId;
    }
    
    @Override
    public void attachView(ShareContract.View view) {
        this.view = view;
    }
    
    @Override
    public void detachView() {
        this.view = null;
    }
    
    @Override
    public void save() {
        // Logged on every call, so a save that only triggers a permission request and the retry
        // after the grant are both counted.
        analytics.logSave(styleId + "");
        
        if (!view.hasStoragePermission()) {
            // No copy starts on this path. ShareActivity calls save() again from its permission
            // result.
            view.requestStoragePermission();
        } else {
            if (!saveDirectory.isDirectory()) {
                // mkdirs also creates missing parents. If the folder cannot be created, this
                // throws instead of reporting through the view.
                if (!saveDirectory.mkdirs()) {
                    throw new IllegalArgumentException("Save directory cannot be created " + saveDirectory.getAbsolutePath());
                }
            }
            new SaveImageTask(imagePath, saveDirectory, view).execute();
        }
    }
    
    @Override
    public void share() {
        analytics.logShared(styleId + "");
        
        if (view != null) {
            // Target code 0 means the system chooser. The other share methods pass 1, 2 and 3.
            view.shareImage(imagePath, 0);
        }
    }
    
    @Override
    public void shareToFacebook() {
        analytics.logSharedFacebook(styleId + "");
        
        if (view != null) {
            view.shareImage(imagePath, 1);
        }
    }
    
    @Override
    public void shareToInstagram() {
        analytics.logSharedInstagram(styleId + "");
        
        if (view != null) {
            view.shareImage(imagePath, 2);
        }
    }
    
    @Override
    public void shareToWhatsapp() {
        analytics.logSharedWhatsapp(styleId + "");
        
        if (view != null) {
            view.shareImage(imagePath, 3);
        }
    }
    
    /**
     * Static, and holding the view only weakly, so a pending copy keeps neither the presenter nor
     * the activity alive.
     */
    private static class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        
        private String sourcePath;
        private WeakReference<ShareContract.View> viewRef;
        private File targetDirectory;
        private File savedFile;
        
        public SaveImageTask(String sourcePath, File targetDirectory, ShareContract.View view) {
            this.sourcePath = sourcePath;
            this.targetDirectory = targetDirectory;
            this.viewRef = new WeakReference<>(view);
        }
        
        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.d("InAppPresenterImpl", "copyFile: " + sourcePath + " to " + targetDirectory);
            
            // Keeps the text after the last slash, so "/cache/out.jpg" gives "out.jpg". A path
            // with no slash has lastIndexOf -1 and keeps the whole string.
            String inputFilename = sourcePath.substring(sourcePath.lastIndexOf('/') + 1);
            // An existing file with this name in the target folder is overwritten, because
            // FileOutputStream truncates it.
            savedFile = new File(targetDirectory, inputFilename);
            
            return copyFile(new File(sourcePath), savedFile);
        }
        
        @Override
        protected void onPostExecute(Boolean success) {
            ShareContract.View view = viewRef.get();
            // If the activity is gone, the weak reference is empty and the result is dropped
            // silently.
            if (success) {
                if (view != null) {
                    view.scanFile(savedFile);
                    view.showSaveSuccess();
                }
            } else {
                if (view != null) {
                    view.showSaveError();
                }
            }
        }
        
        /**
         * A failed read or write is caught by the innermost catch. An IOException from opening dst
         * or from closing the output stream lands in the middle catch. A failure to open src or to
         * close the input ends in the outer catch. Every path returns false except a full copy
         * with clean closes.
         */
        private boolean copyFile(File src, File dst) {
            try {
                InputStream inputStream = new FileInputStream(src);
                try {
                    OutputStream outputStream = new FileOutputStream(dst);
                    try {
                        byte[] buf = new byte[4096];
                        int len;
                        // read returns -1 at end of file, which ends the loop. Data moves in
                        // chunks of up to 4096 bytes.
                        while ((len = inputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                        return true;
                    } catch (IOException e) {
                        Log.e("InAppPresenterImpl", "Error in output");
                        return false;
                    } finally {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.e("InAppPresenterImpl", "Error in input");
                    return false;
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e("InAppPresenterImpl", "Error in copy");
                return false;
            }
        }
    }
}
