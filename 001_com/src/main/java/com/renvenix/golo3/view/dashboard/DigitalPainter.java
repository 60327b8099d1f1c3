package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the dial's current value as whole digits in the given colour, centred a little below the
 * dial centre, where the needle does not cover it.
 */
public class DigitalPainter {
	private Paint paint;
	private Context context;
	private float value;

	private float centerX;
	private float centerY;

	public DigitalPainter(int color, Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DashBoardView.pixelsToSp(context, 30));
	}

	public void draw(Canvas canvas) {
		canvas.drawText(String.valueOf(Math.round(value)), centerX, centerY + centerY / 2, paint);
	}

	/**
	 * Like the other painters, only the width counts: the dial is a width by width square.
	 */
	public void onSizeChanged(int w, int h) {
		centerX = w / 2;
		centerY = w / 2;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
