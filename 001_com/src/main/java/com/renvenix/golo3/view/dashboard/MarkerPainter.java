/*
 * Draws the temp gauge's marker ring: a thin solid arc over the full sweep, and a thick dashed arc
 * set inward by half its stroke. onSizeChanged builds both rects and the paints, so it must come
 * before draw.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 水温进度-标记.
 */
public class MarkerPainter {

	private Paint markerPaint;
	private Paint circlePaint;
	private RectF marker;
	private RectF circle;
	private int color;
	private float markerStrokeWidth;
	private int width;
	private int height;
	private float margin;
	private Context context;
	private float lineSpace;
	private float lineWidth;
	private float lineDegree;
	private float startAngle;
	private float endAngle;
	private float circleStrokeWidth;
	private int size;

	public MarkerPainter(int size, int color, Context context) {
		this.context = context;
		this.color = color;
		this.size = size;
		initProperty();
	}

	/**
	 * Fixed values, with lengths in dp converted to pixels. The dash arc starts 9 degrees later
	 * and sweeps 15 degrees less than the thin arc.
	 */
	private void initProperty() {
		lineDegree = 9.9f;
		circleStrokeWidth = DashBoardView.getSizeInPixels(2, context);
		markerStrokeWidth = DashBoardView.getSizeInPixels(8, context);
		lineWidth = DashBoardView.getSizeInPixels(2, context);
		margin = DashBoardView.getSizeInPixels(84, context);
		startAngle = 9f;
		endAngle = 15f;
	}

	public void draw(Canvas canvas) {
		canvas.drawArc(circle, DashBoardView.ANGLE_START,
				DashBoardView.ANGLE_END, false, circlePaint);
		canvas.drawArc(marker, DashBoardView.ANGLE_START + startAngle,
				DashBoardView.ANGLE_END - endAngle, false, markerPaint);
	}

	public void onSizeChanged(int width, int height) {
		this.width = width;
		this.height = width;
		initCircle();
		initMarker();
		initPainter();
	}

	private void initCircle() {
		circle = new RectF();
		circle.set(margin, margin, width - margin, height - margin);
	}

	private void initMarker() {
		// Insetting by half the stroke puts the thick arc's outer edge on the thin circle.
		float d = markerStrokeWidth / 2 + margin;
		marker = new RectF();
		marker.set(d, d, width - d, height - d);
		// Gap between dashes from the sine of lineDegree. size is 5 from DashBoardView, so four
		// dash widths are subtracted.
		lineSpace = (float) (Math.sin(Math.toRadians(lineDegree)) * (width - 2
				* d - (size - 1) * lineWidth));
	}

	private void initPainter() {
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(circleStrokeWidth);
		circlePaint.setColor(color);
		circlePaint.setStyle(Paint.Style.STROKE);

		markerPaint = new Paint();
		markerPaint.setAntiAlias(true);
		markerPaint.setStrokeWidth(markerStrokeWidth);
		markerPaint.setColor(color);
		markerPaint.setStyle(Paint.Style.STROKE);
		// Each dash is lineWidth long and followed by a lineSpace gap, starting at phase 0.
		markerPaint.setPathEffect(new DashPathEffect(new float[] { lineWidth,
				lineSpace }, 0));
	}

}
