package com.priterix.watercolor.styles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
        return "http://203.0.113.10:3000/resources/thumbnails/" + id + "_" + thumbVersion + ".jpg";
    }
}
