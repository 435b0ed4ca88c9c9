// Stand-in for MPAndroidChart (2.x API), which is not served in Maven Central (it is published only
// on JitPack). A chart renderer is not rebuilt here: this plain stand-in keeps what the rank charts
// set and draws a simple line chart with it (see charts/LineChart).
package com.github.mikephil.charting.components;

/** The chart's legend. Kept only: the stand-in chart draws no legend. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
