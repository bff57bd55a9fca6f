// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves, with only the members the app calls.
package com.github.mikephil.charting.data;

/** The data of a pie chart: one set of slices. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
