// Stand-in for the Crashlytics crash kit, which can't be had here: a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
