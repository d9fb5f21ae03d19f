package com.priterix.watercolor.inapp.view;

import a.a.b_2;

import com.priterix.watercolor.inapp.InAppActivity;

/**
 * Binds the b_2 view contract to InAppActivity. The nested class adds no members of its own.
 */
public interface InAppMvpView extends b_2<InAppActivity> {
    
    abstract class BaseInAppMvpView extends b_2.a_2<InAppActivity> {
        
    }
}
