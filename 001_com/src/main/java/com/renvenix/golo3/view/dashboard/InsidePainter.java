/*
 * Draws the inner ring of the speed gauge as two dashed arcs on the same circle: a thick coloured
 * arc of short dashes, and a thin white arc of dots that starts a little later. onSizeChanged
 * builds the rects, the dash gaps and the paints, so it must run before draw.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 内线.
 */
public class InsidePainter {

    private float lineDegree;
    private float pointDegree;
    private float lineStrokeWidth;
    private float pointStrokeWidth;
    private float lineSpace;
    private float pointSpace;
    private int color;
    private int width;
    private int height;
    private float margin;

    private Paint linePaint;
    private RectF lineCircle;

    private float lineWidth;
    private Paint pointPaint;
    private RectF pointCircle;
    private float pointWidth;
    private int angle;

    private Context context;
    private int size;

    public InsidePainter(int color, int size, int margin, float lineDegree,
            float pointDegree, Context context) {
        this.context = context;
        this.lineDegree = lineDegree;
        this.pointDegree = pointDegree;
        this.margin = margin;
        this.color = color;
        this.size = size;
        initProperty();
    }

    private void initProperty() {
        margin = DashBoardView.getSizeInPixels(margin, context);
        lineWidth = DashBoardView.getSizeInPixels(1, context);
        lineStrokeWidth = DashBoardView.getSizeInPixels(7.5f, context);
        pointWidth = DashBoardView.getSizeInPixels(1, context);
        pointStrokeWidth = DashBoardView.getSizeInPixels(1, context);
        // Integer division, e.g. size 8 gives (252 / 7) / 4 = 36 / 4 = 9 degrees.
        angle = (DashBoardView.ANGLE_END / (size - 1)) / 4;
    }

    public void draw(Canvas canvas) {
        // The tick arc sweeps 252 + 7 = 259 degrees. The dot arc starts angle degrees later and
        // sweeps that much less.
        canvas.drawArc(lineCircle, DashBoardView.ANGLE_START,
                DashBoardView.ANGLE_END + DashBoardView.ANGLE_PLUS_INSIDE,
                false, linePaint);
        canvas.drawArc(pointCircle, DashBoardView.ANGLE_START + angle,
                DashBoardView.ANGLE_END - angle, false, pointPaint);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        // Height is set to width so the arcs stay circular in the square gauge.
        this.height = width;
        initPointSize();
        initLineSize();
        initPainter();
    }

    private void initPointSize() {
        pointCircle = new RectF();
        pointCircle.set(margin, margin, width - margin, height - margin);
        // Gap between dots: the sine of pointDegree times the diameter less part of the dash
        // widths. For size 8 that part is 13 * pointWidth / 2.
        pointSpace = (float) (Math.sin(Math.toRadians(pointDegree)) * (width
                - margin * 2 - ((size - 1) * 2 - 1) * pointWidth / 2));
    }

    private void initLineSize() {
        lineCircle = new RectF();
        lineCircle.set(margin, margin, width - margin, height - margin);
        lineSpace = (float) (Math.sin(Math.toRadians(lineDegree)) * (width
                - margin * 2 - ((size - 1) * 2 - 1) * lineWidth / 2));
    }

    private void initPainter() {
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        // Dash intervals are {on, off} with phase 0, so each tick is lineWidth long followed by a
        // lineSpace gap.
        linePaint.setPathEffect(new DashPathEffect(new float[] { lineWidth,
                lineSpace }, 0));

        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(pointStrokeWidth);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setPathEffect(new DashPathEffect(new float[] { pointWidth,
                pointSpace }, 0));
    }

}
