// Stand-in for MPAndroidChart (v2 API), written for this app: a y axis of a LineChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private boolean drawLimitLinesBehindData; // style only
    private boolean granularityEnabled;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private float axisMaxValue = Float.NaN; // NaN: taken from the data
    private float axisMinValue = Float.NaN;
    private YAxisValueFormatter valueFormatter;

    public void setDrawLimitLinesBehindData(boolean behind) { drawLimitLinesBehindData = behind; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return granularityEnabled; }
    /** The smallest step between two labels, when enabled. */
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    /** With force, exactly count labels are spread over the range, whatever the granularity. */
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public int getLabelCount() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }
    public void setAxisMaxValue(float max) { axisMaxValue = max; }
    public float getAxisMaxValue() { return axisMaxValue; }
    public void setAxisMinValue(float min) { axisMinValue = min; }
    public float getAxisMinValue() { return axisMinValue; }
    public void setValueFormatter(YAxisValueFormatter formatter) { valueFormatter = formatter; }
    public YAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
