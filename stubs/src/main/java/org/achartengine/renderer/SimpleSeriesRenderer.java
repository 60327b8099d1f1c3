// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): the colour of one series
// or slice. Own code written from the app's callers.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int color = 0xff0000ff;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
