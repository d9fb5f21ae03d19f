package com.priterix.watercolor.edit.ui;

import com.priterix.watercolor.adapters.StyleItem;

/**
 * Taps on the style list.
 */
public interface EffectSelectionListener {
    void onEffectSelected(StyleItem item);

    void onLockedEffectClicked();
}
