/*
 * Draws a needle bitmap centred in the view and rotated about the centre, with onSizeChanged
 * supplying the size and centre before draw.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class NeedlePainter {
	private Bitmap needle;
	private float currentAngle = 0;
	private int maxAngle = DashBoardView.ANGLE_END;
	private float max;

	private Context context;
	private Paint paint;

	private int width;
	private int height;
	private int centerX;
	private int centerY;

	public NeedlePainter(float max, Context context, int needleId) {
		this.max = max;
		this.context = context;

		init(needleId);
	}

	private void init(int needleId) {
		needle = BitmapFactory.decodeResource(context.getResources(), needleId);

		paint = new Paint();
	}

	public void draw(Canvas canvas) {
		canvas.rotate(currentAngle, centerX, centerY);
		canvas.drawBitmap(needle, (width - needle.getWidth()) / 2, (height - needle.getHeight()) / 2, paint);
	}
	public void onSizeChanged(int w, int h) {
		width = w;
		height = w;

		centerX = width/2;
		centerY = width/2;
	}

	/**
	 * Maps value linearly onto 0..maxAngle degrees: a value equal to max gives maxAngle, and half
	 * of max gives half of it; a max of zero yields an infinite or NaN angle.
	 */
	public void setValue(float value) {
		currentAngle = maxAngle * value / max;
	}
}
