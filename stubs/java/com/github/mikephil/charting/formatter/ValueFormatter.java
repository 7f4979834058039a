// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (no renderer).
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value into its label.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
