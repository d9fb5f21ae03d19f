// Stand-in for Fabric, which can't be had here: with() only logs the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
        return new Fabric();
    }
}
