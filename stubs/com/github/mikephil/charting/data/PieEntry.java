// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves, with only the members the app calls.
package com.github.mikephil.charting.data;

/** The value of one slice of a pie chart. */
public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }
}
