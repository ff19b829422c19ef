// Stand-in for MPAndroidChart (v2 API), written for this app: which entry of a LineChart is highlighted.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() { return xIndex; }
    public int getDataSetIndex() { return dataSetIndex; }
}
