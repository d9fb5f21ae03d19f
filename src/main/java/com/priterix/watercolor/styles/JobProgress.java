/*
 * Gson model of a job poll reply, holding only the job's progress.
 */
package com.priterix.watercolor.styles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class JobProgress {
    @SerializedName("progress")
    @Expose
    int progress;

    int getProgress() {
        return progress;
    }
}
