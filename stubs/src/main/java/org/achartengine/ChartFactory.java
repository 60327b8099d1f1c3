// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): builds the chart views
// that the app asks for. Own code written from the app's callers.
package org.achartengine;

import android.content.Context;
import org.achartengine.chart.BarChart;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, GraphicalView.LINE, dataset, null, renderer, null);
    }

    public static GraphicalView getXYLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, GraphicalView.LINE, dataset, null, renderer, null);
    }

    /** A line through the points, smoothed; the smoothness factor only shapes the curve. */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, GraphicalView.CUBIC, dataset, null, renderer, null);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, GraphicalView.BAR, dataset, null, renderer, null);
    }

    /** A doughnut of the series' values; texts are written in its centre, one per line. */
    public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries dataset,
            DefaultRenderer renderer, String[] texts) {
        return new GraphicalView(context, GraphicalView.DOUGHNUT, null, dataset, renderer, texts);
    }
}
