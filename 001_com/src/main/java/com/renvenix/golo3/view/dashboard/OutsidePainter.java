/*
 * Draws two concentric dashed arcs, one of thick ticks and one of thin dots, sharing one bounding
 * square inset by the margin. The constructors store colour, tick count and dash angles and pass
 * sizes through DashBoardView.getSizeInPixels. onSizeChanged then builds the rectangles, dash
 * spacing and paints, so it must be called before draw. The second constructor marks the painter
 * as rotating, which makes draw paint the full arcs red and then overlay part of them in the
 * configured colour.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public class OutsidePainter {
	private Paint linePaint;
	private Paint pointPaint;
	private RectF lineCircle;
	private RectF pointCircle;

	private float margin;
	private float lineDegree;
	private float pointDegree;

	private float lineWidth;
	private float lineStrokeWidth;
	private float lineSpace;

	private float pointWidth;
	private float pointStrokeWidth;
	private float pointSpace;

	private int width;
	private int height;

	private int color;
	private int size;

	private Context context;

	private boolean isRotate;

	private int angle;

	public OutsidePainter(int mColor, int mSize, int mMargin,final float lineDegree, final float pointDegree, Context context) {
		this.context = context;
		margin = mMargin;
		this.lineDegree = lineDegree;
		this.pointDegree = pointDegree;
		color = mColor;
		size = mSize;
		initProperty();
	}

	public OutsidePainter(Context context, int mColor, int mSize, int mMargin,final float lineDegree, final float pointDegree) {
		this(mColor, mSize, mMargin, lineDegree, pointDegree, context);
		// Replaces the angle set in initProperty, dividing by the tick count and then by 4 instead
		// of 2 in integer arithmetic, so the dotted arc starts roughly half as far past
		// ANGLE_START.
		angle = DashBoardView.ANGLE_END / mSize / 4;
		isRotate=true;
	}

	private void initProperty() {
		margin = DashBoardView.getSizeInPixels(margin, context);

		lineWidth = DashBoardView.getSizeInPixels(3, context);
		lineStrokeWidth = DashBoardView.getSizeInPixels(15, context);

		pointWidth = DashBoardView.getSizeInPixels(2, context);
		pointStrokeWidth = DashBoardView.getSizeInPixels(2, context);

		angle = DashBoardView.ANGLE_END / size / 2;
	}


	public void draw(Canvas canvas) {
		// Order matters here: the red arcs go down first and the coloured arcs are drawn over
		// them, and the paints are left holding the configured colour afterwards.
		if(isRotate) {
			linePaint.setColor(Color.RED);
			pointPaint.setColor(Color.RED);
			canvas.drawArc(lineCircle, DashBoardView.ANGLE_START, DashBoardView.ANGLE_END + DashBoardView.ANGLE_PLUS_OUTSIDE, false, linePaint);
			canvas.drawArc(pointCircle, DashBoardView.ANGLE_START + angle, DashBoardView.ANGLE_END - angle, false, pointPaint);

			linePaint.setColor(color);
			pointPaint.setColor(color);

			canvas.drawArc(lineCircle, DashBoardView.ANGLE_START, DashBoardView.ANGLE_START+40, false, linePaint);
			canvas.drawArc(pointCircle, DashBoardView.ANGLE_START + angle, DashBoardView.ANGLE_START - angle+40, false, pointPaint);
		}else{

			canvas.drawArc(lineCircle, DashBoardView.ANGLE_START, DashBoardView.ANGLE_END + DashBoardView.ANGLE_PLUS_OUTSIDE, false, linePaint);
			canvas.drawArc(pointCircle, DashBoardView.ANGLE_START + angle, DashBoardView.ANGLE_END - angle, false, pointPaint);
		}
	}

	public void onSizeChanged(int w, int h) {
		width = w;
		height = w;

		initPointSize();
		initLineSize();
		initPainter();
	}

	private void initPointSize() {
		pointCircle = new RectF();
		pointCircle.set(margin, margin, width - margin, height - margin);

		// The gap between dots comes from the width: for width 400, margin 10, size 9, pointWidth
		// 2 and pointDegree 30, sin 30 is 0.5 and 400 - 20 - 8*2/2 = 372, giving a gap of 186.
		pointSpace = (float) (Math.sin(Math.toRadians(pointDegree)) * (width - (margin * 2) - (size - 1) * pointWidth / 2));
	}

	private void initLineSize() {
		lineCircle = new RectF();
		lineCircle.set(margin, margin, width - margin, height - margin);

		lineSpace = (float) (Math.sin(Math.toRadians(lineDegree)) * (width - (margin * 2) - (size - 1) * lineWidth / 2));
	}

	private void initPainter() {
		linePaint = new Paint();
		linePaint.setColor(color);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		// The intervals are on and off lengths along the arc, and phase 0 starts the arc with a
		// dash.
		linePaint.setPathEffect(new DashPathEffect(new float[] { lineWidth, lineSpace }, 0));

		pointPaint = new Paint();
		pointPaint.setColor(color);
		pointPaint.setAntiAlias(true);
		pointPaint.setStrokeWidth(pointStrokeWidth);
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setPathEffect(new DashPathEffect(new float[] { pointWidth, pointSpace }, 0));
	}
}
