// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (no renderer).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}
