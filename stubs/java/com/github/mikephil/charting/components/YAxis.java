// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (no renderer).
package com.github.mikephil.charting.components;

/**
 * Y axis; besides the formatter and the enabled flag its settings have no effect.
 */
public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean drawZeroLine) {
    }
}
