// Stand-in for MPAndroidChart (v2 API), written for this app: the gestures a LineChart reports.
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {

    public enum ChartGesture { NONE, DRAG, SINGLE_TAP }

    private ChartTouchListener() {
    }
}
