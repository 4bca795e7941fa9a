// Stand-in for MPAndroidChart's YAxis (the chart library is not served by the registries here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
}
