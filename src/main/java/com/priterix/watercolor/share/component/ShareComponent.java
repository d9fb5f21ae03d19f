package com.priterix.watercolor.share.component;

import a.a.b_2;

import com.priterix.watercolor.share.ShareActivity;

/**
 * Provisions dependencies for the share activity
 *
 */
public interface ShareComponent extends b_2<ShareActivity> {

    /**
     * Abstract, so it is only used through subclasses bound to ShareActivity.
     */
    abstract class BaseShareComponent extends b_2.a_2<ShareActivity> {
    }
}
