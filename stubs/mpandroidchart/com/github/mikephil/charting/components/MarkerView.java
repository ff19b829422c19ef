// Stand-in for MPAndroidChart (v2 API), written for this app: the view a LineChart draws at the highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called before each drawing, with the entry it is drawn at. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Shift of the view from the entry's x position, in pixels. */
    public abstract int getXOffset(float xpos);

    /** Shift of the view from the entry's y position, in pixels. */
    public abstract int getYOffset(float ypos);
}
