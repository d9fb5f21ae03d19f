package com.priterix.watercolor.edit.ui;

/**
 * What the image loader calls back on the edit screen.
 */
public interface EditView {
    /**
     * Called once the photo is drawn, so that what depends on its bounds is laid out again.
     */
    void reloadEffects();
}
