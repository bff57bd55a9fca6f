// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves, with only the members the app calls.
package com.github.mikephil.charting.data;

/** One value of a chart. */
public class Entry {
    private final float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
