// Stand-in for MPAndroidChart (v2 API), written for this app: what a LineChart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    Entry getEntryForXIndex(int xIndex);

    String getLabel();

    int getColor();

    float getLineWidth();
}
