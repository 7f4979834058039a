// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (no renderer).
package com.github.mikephil.charting.components;

/**
 * X axis; besides the formatter (see {@link AxisBase}) its settings have no effect.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setSpaceMin(float spaceMin) {
    }

    public void setSpaceMax(float spaceMax) {
    }
}
