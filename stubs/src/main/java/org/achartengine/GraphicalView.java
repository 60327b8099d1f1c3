// Stand-in for AChartEngine (org.achartengine, not served on Maven Central): the chart view. It
// draws the given series plainly on a Canvas: axes, x labels, lines (straight or smoothed), bars,
// or a doughnut of slices with the centre texts. Own code written from the app's callers.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import java.util.Map;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    static final int LINE = 0, CUBIC = 1, BAR = 2, DOUGHNUT = 3;

    private final int kind;
    private final XYMultipleSeriesDataset dataset;
    private final MultipleCategorySeries categories;
    private final DefaultRenderer renderer;
    private final String[] centreTexts;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, int kind, XYMultipleSeriesDataset dataset, MultipleCategorySeries categories,
            DefaultRenderer renderer, String[] centreTexts) {
        super(context);
        this.kind = kind;
        this.dataset = dataset;
        this.categories = categories;
        this.renderer = renderer;
        this.centreTexts = centreTexts;
    }

    /** Redraws the chart from the current series. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.backgroundColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (kind == DOUGHNUT) {
            drawDoughnut(canvas);
        } else {
            drawXY(canvas, (XYMultipleSeriesRenderer) renderer);
        }
    }

    private void drawDoughnut(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 6);
        oval.inset(size / 12, size / 12);
        for (int c = 0; c < categories.getCategoriesCount(); c++) {
            double[] values = categories.getValues(c);
            double total = 0;
            for (double v : values) {
                total += v;
            }
            float start = -90;
            for (int i = 0; i < values.length && total > 0; i++) {
                float sweep = (float) (values[i] / total * 360);
                paint.setColor(color(i));
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.labelsColor == renderer.backgroundColor ? 0xff000000 : 0xff333333);
        paint.setTextSize(renderer.labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = cy;
        for (String text : centreTexts == null ? new String[0] : centreTexts) {
            canvas.drawText(text, cx, y, paint);
            y += renderer.labelsTextSize * 1.2f;
        }
    }

    private int color(int index) {
        return index < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(index).getColor() : 0xff888888;
    }

    private void drawXY(Canvas canvas, XYMultipleSeriesRenderer r) {
        int[] m = r.getMargins();
        float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        double xMin = r.xMin, xMax = r.xMax, yMin = r.yMin, yMax = r.yMax;
        double[] dataRange = dataRange();
        if (Double.isNaN(xMin)) xMin = dataRange[0];
        if (Double.isNaN(xMax)) xMax = dataRange[1];
        if (Double.isNaN(yMin)) yMin = Math.min(0, dataRange[2]);
        if (Double.isNaN(yMax)) yMax = dataRange[3];
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        float sx = (float) ((right - left) / (xMax - xMin)), sy = (float) ((bottom - top) / (yMax - yMin));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(r.axesColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(r.xLabelsColor);
        for (Map.Entry<Double, String> e : r.xTextLabels.entrySet()) {
            canvas.drawText(e.getValue(), left + (float) (e.getKey() - xMin) * sx, bottom + r.labelsTextSize, paint);
        }
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= r.yLabels && r.yLabels > 0; i++) {
            double v = yMin + (yMax - yMin) * i / r.yLabels;
            canvas.drawText(String.valueOf(Math.round(v)), left - 2, bottom - (float) (v - yMin) * sy, paint);
        }
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < r.getSeriesRendererCount()
                    ? (XYSeriesRenderer) r.getSeriesRendererAt(s) : new XYSeriesRenderer();
            paint.setColor(sr.getColor());
            if (kind == BAR) {
                float half = (r.barWidth > 0 ? r.barWidth : sx / 2) / 2;
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = left + (float) (series.getX(i) - xMin) * sx;
                    float y = bottom - (float) (series.getY(i) - yMin) * sy;
                    canvas.drawRect(x - half, Math.min(y, bottom), x + half, Math.max(y, bottom), paint);
                }
            } else {
                Path path = new Path();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(sr.lineWidth);
                float px = 0, py = 0;
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = left + (float) (series.getX(i) - xMin) * sx;
                    float y = bottom - (float) (series.getY(i) - yMin) * sy;
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else if (kind == CUBIC) {
                        path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    px = x;
                    py = y;
                }
                canvas.drawPath(path, paint);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < series.getItemCount(); i++) {
                    canvas.drawCircle(left + (float) (series.getX(i) - xMin) * sx,
                            bottom - (float) (series.getY(i) - yMin) * sy, r.pointSize, paint);
                }
            }
            if (sr.displayChartValues) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(sr.chartValuesTextSize);
                for (int i = 0; i < series.getItemCount(); i++) {
                    double v = series.getY(i);
                    String text = sr.chartValuesFormat != null ? sr.chartValuesFormat.format(v) : String.valueOf(v);
                    canvas.drawText(text, left + (float) (series.getX(i) - xMin) * sx,
                            bottom - (float) (v - yMin) * sy - 4, paint);
                }
            }
        }
    }

    private double[] dataRange() {
        double[] range = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                range[0] = Math.min(range[0], series.getX(i));
                range[1] = Math.max(range[1], series.getX(i));
                range[2] = Math.min(range[2], series.getY(i));
                range[3] = Math.max(range[3], series.getY(i));
            }
        }
        if (range[0] > range[1]) {
            return new double[] { 0, 1, 0, 1 };
        }
        return range;
    }
}
