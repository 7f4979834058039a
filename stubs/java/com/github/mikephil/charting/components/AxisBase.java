// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (no renderer).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Axis settings. Only the label formatter is kept; the drawing settings have no effect as
 * nothing is rendered.
 */
public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
