/*
 * Screen that lets the user save a processed image to a pictures folder or send it to other apps.
 * onCreate reads the image path and style id from the intent extras, builds a SharePresenter with
 * the injected analytics and save folder, and attaches itself as the view. Button clicks go
 * straight to the presenter, which calls back into this class to show results, scan saved files,
 * start share intents or request storage permission. When permission is granted, the result
 * re-enters the presenter's save(), and onDestroy detaches the view.
 */
package com.priterix.watercolor.share;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priterix.watercolor.BaseActivity;
import com.priterix.watercolor.R;
import com.priterix.watercolor.utils.FileCache;
import com.priterix.watercolor.utils.ShareAnalytics;

import java.io.File;

public class ShareActivity extends BaseActivity implements ShareContract.View {
    
    @BindView(R.id.share_button)
    Button shareButton;
    @BindView(R.id.save_button)
    Button saveButton;
    @BindView(R.id.facebook_button)
    Button facebookButton;
    @BindView(R.id.instagram_button)
    Button instagramButton;
    @BindView(R.id.whatsapp_button)
    Button whatsappButton;
    
    /**
     * Set together with analytics by ShareActivity_Factory.injectMembers. Both must be in place
     * before onCreate builds the presenter.
     */
    protected FileCache fileManager;
    protected ShareAnalytics analytics;
    
    private ShareContract.Presenter sharePresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    
        ButterKnife.bind(this);
    
        // A null image path aborts creation with an exception, because the presenter cannot save
        // or share without it.
        String outputImagePath = getIntent().getExtras().getString("resized_image");
        if (outputImagePath == null) {
            throw new IllegalArgumentException("output image is not valid");
        }
    
        int styleId = getIntent().getExtras().getInt("selected_style");
        // Only an explicit -1 is rejected, because Bundle.getInt returns 0 for a missing key.
        if (styleId == -1) {
            throw new IllegalArgumentException("style is not valid");
        }
        // The presenter keeps the analytics value as it is at this moment, so injection has to
        // happen before this line.
        sharePresenter = new SharePresenter(outputImagePath, getSaveDirectory(), styleId, analytics);
        sharePresenter.attachView(this);
    
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_shape));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.save_and_share);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the presenter's share methods skip the view. A save task that is still
        // running reaches the view only through its weak reference.
        sharePresenter.detachView();
    }
    
    private File getSaveDirectory() {
        // SharePresenter.save creates this folder, parents included, if it is not yet a directory.
        return fileManager.getPictureFile("Watercolor");
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow acts like the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @OnClick(R.id.save_button)
    protected void onSave() {
        sharePresenter.save();
    }
    
    @OnClick(R.id.share_button)
    protected void onShare() {
        sharePresenter.share();
    }
    
    @OnClick(R.id.facebook_button)
    protected void onShareToFacebook() {
        sharePresenter.shareToFacebook();
    }
    
    @OnClick(R.id.instagram_button)
    protected void onShareToInstagram() {
        sharePresenter.shareToInstagram();
    }
    
    @OnClick(R.id.whatsapp_button)
    protected void onShareToWhatsapp() {
        sharePresenter.shareToWhatsapp();
    }
    
    @Override
    public void showSaveSuccess() {
        Snackbar.make(saveButton, R.string.image_saved, Snackbar.LENGTH_SHORT).show();
    }
    
    @Override
    public void showSaveError() {
        Snackbar.make(saveButton, R.string.image_save_error, Snackbar.LENGTH_SHORT).show();
    }
    
    private void showShareError() {
        Snackbar.make(saveButton, R.string.image_share_error, Snackbar.LENGTH_SHORT).show();
    }
    
    @Override
    public void scanFile(File target) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner gets a file URI for the saved copy, so other apps that read the media
        // store can list it.
        Uri uri = Uri.fromFile(target);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }
    
    @Override
    public void shareImage(String imagePath, int shareTo) {
        File photo = new File(imagePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The authority must match a FileProvider registered for this app, or getUriForFile
        // throws. The content URI keeps the raw file path out of the intent.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.priterix.watercolor.fileprovider", photo));
        intent.setType("image/jpeg");
        // Lets the receiving app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // Code 0 opens the system chooser. Codes 1 to 3 pin the intent to one app package. Any
        // other value, such as 4, starts the plain send intent with no package and no chooser.
        if (shareTo == 0) {
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
        } else {
            if (shareTo == 1) {
                intent.setPackage("com.facebook.katana");
            } else if (shareTo == 2) {
                intent.setPackage("com.instagram.android");
            } else if (shareTo == 3) {
                intent.setPackage("com.whatsapp");
            }
            
            // A pinned intent throws ActivityNotFoundException when that app is not installed, and
            // the catch turns this into a snackbar instead of a crash.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("ShareActivity", "Error sharing file", e);
                showShareError();
            }
        }
    }
    
    @Override
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    
    @Override
    public void requestStoragePermission() {
        // Request code 1 must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An interrupted request delivers an empty grantResults array, which is treated as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries the save now that access is granted. The presenter logs the save
                    // event again on this call.
                    sharePresenter.save();
                } else {
                    showSaveError();
                }
                break;
        }
    }
}
