/*
 * Plain holder for one style entry: id, thumbnail reference, display name and locked flag, which
 * the adapter reads to render rows and to pick the lock handling.
 */
package com.priterix.watercolor.adapters;

public class StyleItem {
    int id;
    String thumbnail;
    String name;
    boolean locked;

    public StyleItem(int id, String thumbnail, String name, boolean locked) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.name = name;
        this.locked = locked;
    }

    public int getId() {
        return id;
    }

    String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return "StyleHolder{" +
                "thumb='" + thumbnail + '\'' +
                ", name='" + name + '\'' +
                ", locked=" + locked +
                '}';
    }
}
