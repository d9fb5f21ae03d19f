// Stand-in for Fabric, which can't be had here: with() only records the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(Arrays.asList(kits));
        Log.i("Fabric", "started with " + singleton.kits.size() + " kit(s)");
        return singleton;
    }
}
