// Stand-in for MPAndroidChart (v2 API), written for this app: a line across the chart at one axis value
// (held by its axis; its look is style only, this stand-in does not draw it).
package com.github.mikephil.charting.components;

public class LimitLine {

    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private float[] dash;
    private float textSize = 10f;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_BOTTOM;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dash = new float[]{lineLength, spaceLength, phase}; }
    public void setLabelPosition(LimitLabelPosition position) { labelPosition = position; }
    public void setTextSize(float textSize) { this.textSize = textSize; }
}
