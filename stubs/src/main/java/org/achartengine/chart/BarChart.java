// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): only the bar chart
// type the app passes to ChartFactory.getBarChartView. Own code written from the app's callers.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT, STACKED
    }
}
