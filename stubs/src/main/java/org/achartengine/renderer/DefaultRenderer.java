// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): chart-wide settings
// (colours, margins, text sizes) and the series renderers. Settings the plain drawing does not use
// (legend, zoom, pan, clicks) are accepted and kept out of the way. Own code written from the app's
// callers.
package org.achartengine.renderer;

import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    public int backgroundColor = Color.WHITE;
    public boolean applyBackgroundColor;
    public int marginsColor = Color.TRANSPARENT;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public float labelsTextSize = 10;
    public float axisTitleTextSize = 12;
    public int[] margins = { 20, 30, 10, 20 };
    public boolean showLabels = true;
    public boolean showGrid;
    public int gridColor = Color.LTGRAY;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setShowLegend(boolean show) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setDisplayValues(boolean display) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setInScroll(boolean inScroll) {
    }
}
