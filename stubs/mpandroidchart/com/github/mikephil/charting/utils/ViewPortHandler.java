// Stand-in for MPAndroidChart (v2 API), written for this app: the area of a chart that the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() { return contentRect; }
}
