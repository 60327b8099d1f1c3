// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): how one XY series is
// drawn (line width, points, value labels). Own code written from the app's callers.
package org.achartengine.renderer;

import android.graphics.Paint;
import java.text.NumberFormat;
import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    public float lineWidth = 1;
    public boolean fillPoints;
    public PointStyle pointStyle = PointStyle.POINT;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10;
    public NumberFormat chartValuesFormat;

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setPointStrokeWidth(float width) {
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setDisplayChartValuesDistance(int distance) {
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public void setChartValuesSpacing(float spacing) {
    }

    public void setChartValuesTextAlign(Paint.Align align) {
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }
}
