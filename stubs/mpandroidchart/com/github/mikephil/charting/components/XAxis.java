// Stand-in for MPAndroidChart (v2 API), written for this app: the x axis of a LineChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private final List<LimitLine> limitLines = new ArrayList<>(); // held only: this stand-in does not draw them
    private float[] gridDash; // style only
    private int spaceBetweenLabels = 4; // in characters
    private int labelsToSkip = -1; // -1: the chart skips labels so that they do not overlap
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private XAxisValueFormatter valueFormatter;

    public void addLimitLine(LimitLine limitLine) { limitLines.add(limitLine); }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDash = new float[]{lineLength, spaceLength, phase}; }
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    public int getSpaceBetweenLabels() { return spaceBetweenLabels; }
    public void setLabelsToSkip(int count) { labelsToSkip = count; }
    public int getLabelsToSkip() { return labelsToSkip; }
    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setValueFormatter(XAxisValueFormatter formatter) { valueFormatter = formatter; }
    public XAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
