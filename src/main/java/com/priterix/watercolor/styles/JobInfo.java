/*
 * Gson model of a created or refiltered job: the server id used for polling, and its starting
 * progress.
 */
package com.priterix.watercolor.styles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class JobInfo {
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("progress")
    @Expose
    int progress;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }
}
