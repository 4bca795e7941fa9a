// Stand-in for MPAndroidChart's chart description (the chart library is not served by the
// registries here); the stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
