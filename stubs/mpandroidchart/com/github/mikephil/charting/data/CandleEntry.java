// Stand-in for MPAndroidChart (v2 API), written for this app: an entry that also carries a high value.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float val, int xIndex, float high) {
        super(val, xIndex);
        this.high = high;
    }

    public float getHigh() { return high; }
}
