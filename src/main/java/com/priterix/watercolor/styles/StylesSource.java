package com.priterix.watercolor.styles;

import com.priterix.watercolor.edit.listener.StyleListener;

import java.io.File;
import java.util.List;

/**
 * Contract for listing styles, finding one by id, and applying one to an image, with the results
 * sent to a listener.
 */
public interface StylesSource {
    List<Style> getStyles();
    Style getStyle(int id);
    void loadStyle(File inputFile, Style style, StyleListener callback);
}
