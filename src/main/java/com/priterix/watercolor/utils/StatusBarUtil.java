package com.priterix.watercolor.utils;

import android.content.res.Resources;

public class StatusBarUtil {

    /**
     * Height of the system status bar in pixels, or 0 where the system defines none.
     */
    public static int getHeight(Resources resources, Resources.Theme theme) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
