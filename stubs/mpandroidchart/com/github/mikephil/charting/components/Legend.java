// Stand-in for MPAndroidChart (v2 API), written for this app: the legend of a LineChart (a form and the label of each data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, CIRCLE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) { this.form = form; }
    public LegendForm getForm() { return form; }
}
