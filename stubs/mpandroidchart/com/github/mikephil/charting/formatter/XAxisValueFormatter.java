// Stand-in for MPAndroidChart (v2 API), written for this app: turns an x label into the text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {

    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
