/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. BarChart keeps what it is given and draws plain bars; there are no axes, labels, gestures
 * or animation. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    /** Width of a bar as a share of the x step between two entries. */
    private float barWidth = 0.8f;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * 0.8 by default here; MPAndroidChart's BarData uses 0.85.
     */
    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }
}
