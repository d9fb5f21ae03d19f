/*
 * Gson model of one filter style from the app's style list, with getThumbnailUrl building its
 * preview address.
 */
package com.priterix.watercolor.styles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.priterix.watercolor.di.AppModule;

public class Style {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("locked")
    @Expose
    private boolean locked;
    @SerializedName("thumbVersion")
    @Expose
    private int thumbVersion;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getThumbnailUrl() {
        // Joins serverUrl() with no separator added; for example, id 12 with thumbVersion 3 gives
        // serverUrl() + "resources/thumbnails/12_3.jpg".
        return AppModule.serverUrl() + "resources/thumbnails/" + id + "_" + thumbVersion + ".jpg";
    }
}
