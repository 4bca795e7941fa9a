// Stand-in for MPAndroidChart's XAxis (the chart library is not served by the registries here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public enum XAxisPosition { BOTTOM }
}
