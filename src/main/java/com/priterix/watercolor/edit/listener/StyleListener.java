package com.priterix.watercolor.edit.listener;

import java.io.File;

/**
 * Progress of one style applied by the filter server.
 */
public interface StyleListener {
    void onProcessingStarted();

    void onStyleProgress(int percent);

    void onStyleReady(File resultFile);

    void onStyleError(int code);
}
