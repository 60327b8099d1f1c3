// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): one series of (x, y)
// points with optional x labels. Own code written from the app's callers.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();
    private String[] xLabels;

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[] { x, y });
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double[] p : points) {
            max = Math.max(max, p[1]);
        }
        return max;
    }

    public synchronized double getMinY() {
        double min = Double.MAX_VALUE;
        for (double[] p : points) {
            min = Math.min(min, p[1]);
        }
        return min;
    }

    /** Labels for the x axis, one per point in the order added. */
    public void setxDataStreamLabels(String[] labels) {
        xLabels = labels;
    }

    public String[] getxDataStreamLabels() {
        return xLabels;
    }
}
