// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): the rings of a doughnut
// chart, each a list of named values. Own code written from the app's callers.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategorySeries {
    private final String title;
    private final List<String> categories = new ArrayList<String>();
    private final List<String[]> titles = new ArrayList<String[]>();
    private final List<double[]> values = new ArrayList<double[]>();

    public MultipleCategorySeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void add(String category, String[] titles, double[] values) {
        categories.add(category);
        this.titles.add(titles);
        this.values.add(values);
    }

    public int getCategoriesCount() {
        return categories.size();
    }

    public String[] getTitles(int index) {
        return titles.get(index);
    }

    public double[] getValues(int index) {
        return values.get(index);
    }
}
