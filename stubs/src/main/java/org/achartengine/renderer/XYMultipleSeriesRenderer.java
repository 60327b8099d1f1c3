// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): axis ranges, labels and
// titles of an XY chart. Own code written from the app's callers.
package org.achartengine.renderer;

import android.graphics.Paint;
import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    public int xLabels = 5, yLabels = 5;
    public String xTitle = "", yTitle = "";
    public final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    public int xLabelsColor = 0xffaaaaaa;
    public float pointSize = 3;
    public float barWidth = -1;

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    /** {xMin, xMax, yMin, yMax}. */
    public void setRange(double[] range) {
        xMin = range[0];
        xMax = range[1];
        yMin = range[2];
        yMax = range[3];
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        xTextLabels.clear();
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        labelsColor = color;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setBarSpacing(double spacing) {
    }

    public void setShowCustomTextGrid(boolean show) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setXLabelsPadding(float padding) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setYLabelsVerticalPadding(float padding) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanLimits(double[] limits) {
    }
}
