// Stand-in for MPAndroidChart (v2 API), written for this app: the x labels and line data sets a LineChart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private float yMin;
    private float yMax;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public List<String> getXVals() { return xVals; }
    public void setXVals(List<String> xVals) { this.xVals = xVals; }
    public int getXValCount() { return xVals.size(); }
    public List<ILineDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public ILineDataSet getDataSetByIndex(int index) { return dataSets.get(index); }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }

    /** Recomputes the y range from the entries (0 to 0 when there are none). */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) {
                yMin = Math.min(yMin, e.getVal());
                yMax = Math.max(yMax, e.getVal());
            }
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 0f;
        }
    }
}
