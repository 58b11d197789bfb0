/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. BarChart keeps what it is given and draws plain bars; there are no axes, labels, gestures
 * or animation. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> values;
    private final String label;
    /**
     * Gray here; MPAndroidChart's default colour is light blue.
     */
    private int color = Color.GRAY;
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
