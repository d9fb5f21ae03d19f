// Stand-in for Play Billing's logging helper, which can't be had here.
package com.android.billingclient.util;

import android.util.Log;

public class BillingHelper {
    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
