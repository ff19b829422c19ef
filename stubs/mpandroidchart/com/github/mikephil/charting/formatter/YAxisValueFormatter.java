// Stand-in for MPAndroidChart (v2 API), written for this app: turns a y axis value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
