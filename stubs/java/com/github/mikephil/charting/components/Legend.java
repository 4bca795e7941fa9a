// Stand-in for MPAndroidChart's Legend (the chart library is not served by the registries here):
// keeps the custom entries and layout it is given; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    private LegendEntry[] custom;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private LegendOrientation orientation;
    private float formToTextSpace;

    public void setCustom(LegendEntry[] entries) {
        this.custom = entries;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setFormToTextSpace(float space) {
        this.formToTextSpace = space;
    }

    public enum LegendForm { SQUARE }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendOrientation { HORIZONTAL }
}
