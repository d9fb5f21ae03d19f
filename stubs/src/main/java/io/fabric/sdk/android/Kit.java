// Stand-in for Fabric's Kit type, which can't be had here: a kit that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
