// Stand-in for MPAndroidChart (v2 API), written for this app: settings shared by the x and y axes.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true; // style only: this stand-in draws no grid
    private boolean drawLabels = true;

    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }
    public void setDrawLabels(boolean drawLabels) { this.drawLabels = drawLabels; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
}
