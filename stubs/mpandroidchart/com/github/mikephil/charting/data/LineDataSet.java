// Stand-in for MPAndroidChart (v2 API), written for this app: the entries of one line with its label and colour.
// Circles, fill and value texts are style only: this stand-in draws the line alone.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(64, 89, 128);
    private float lineWidth = 1f; // dp
    private int circleColor;
    private int circleColorHole;
    private float circleRadius;
    private boolean drawCircleHole;
    private boolean drawFilled;
    private int fillColor;
    private Drawable fillDrawable;
    private boolean drawValues;
    private float valueTextSize;
    private Typeface valueTypeface;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() { return entries; }

    /**
     * Only an entry at exactly this x index is found, by a linear scan, and null otherwise;
     * MPAndroidChart's own data set searches its sorted entries and falls back to the entry at the
     * closest x index.
     */
    @Override
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    @Override
    public String getLabel() { return label; }

    @Override
    public int getColor() { return color; }

    @Override
    public float getLineWidth() { return lineWidth; }

    public void setColor(int color) { this.color = color; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public void setCircleColor(int circleColor) { this.circleColor = circleColor; }
    public void setCircleColorHole(int circleColorHole) { this.circleColorHole = circleColorHole; }
    public void setCircleRadius(float circleRadius) { this.circleRadius = circleRadius; }
    public void setDrawCircleHole(boolean drawCircleHole) { this.drawCircleHole = drawCircleHole; }
    public void setDrawFilled(boolean drawFilled) { this.drawFilled = drawFilled; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public void setFillDrawable(Drawable fillDrawable) { this.fillDrawable = fillDrawable; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public void setValueTextSize(float valueTextSize) { this.valueTextSize = valueTextSize; }
    public void setValueTypeface(Typeface valueTypeface) { this.valueTypeface = valueTypeface; }
}
