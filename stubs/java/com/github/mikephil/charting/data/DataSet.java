// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.DataSet (no renderer).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled series of entries, kept in the order given.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    /**
     * Defaults to 0, unlike MPAndroidChart's preset colour.
     */
    private int color;

    public DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Ignored; MPAndroidChart keeps it for value labels.
     */
    public void setValueTextColor(int color) {
    }
}
