/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve. BarChart keeps what it is given and draws plain bars; there are no axes, labels, gestures
 * or animation. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
