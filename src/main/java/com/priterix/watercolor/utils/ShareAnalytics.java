/*
 * Reports save and share actions to Firebase Analytics. Each public method logs the standard SHARE
 * event, with the action name as ITEM_ID, the effect name as ITEM_NAME, and "image" as the content
 * type.
 */
package com.priterix.watercolor.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ShareAnalytics {

    private FirebaseAnalytics analytics;

    public ShareAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logSave(String effectName) {
        logEvent("Save", effectName);
    }

    public void logShared(String effectName) {
        logEvent("Shared", effectName);
    }

    public void logSharedFacebook(String effectName) {
        logEvent("SharedFacebook", effectName);
    }

    public void logSharedInstagram(String effectName) {
        logEvent("SharedInstagram", effectName);
    }

    public void logSharedWhatsapp(String effectName) {
        logEvent("SharedWhatsapp", effectName);
    }

    private void logEvent(String event, String result) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, result);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }
}
