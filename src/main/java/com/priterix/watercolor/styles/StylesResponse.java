package com.priterix.watercolor.styles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for the reply's styles list; getStyles returns null when the key is absent.
 */
class StylesResponse {
    @SerializedName("styles")
    @Expose
    private List<Style> styles = null;

    public List<Style> getStyles() {
        return styles;
    }
}
