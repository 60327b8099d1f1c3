// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): the point shapes that
// the app's line charts ask for. Own code written from the app's callers.
package org.achartengine.chart;

public enum PointStyle {
    POINT, CIRCLE
}
