/*
 * Pairs the share screen's presenter and view interfaces so that SharePresenter and ShareActivity
 * depend only on this contract.
 */
package com.priterix.watercolor.share;

import java.io.File;

public class ShareContract {
    public interface Presenter {
        void attachView(View view);
    
        void detachView();
    
        void save();
    
        void share();
    
        void shareToFacebook();
    
        void shareToInstagram();
    
        void shareToWhatsapp();
    }
    
    public interface View {
        void showSaveSuccess();
        
        void showSaveError();
        
        void scanFile(File target);
        
        /**
         * shareTo 0 opens a chooser. Values 1, 2 and 3 each pin one fixed app package in
         * ShareActivity.
         */
        void shareImage(String imagePath, int shareTo);
        
        boolean hasStoragePermission();
        
        void requestStoragePermission();
    }
}
