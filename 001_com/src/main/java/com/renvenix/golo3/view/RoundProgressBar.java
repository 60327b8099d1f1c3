/*
 * Draws a circular countdown: a black backdrop, three concentric green discs, a white ring, and
 * over it an arc whose sweep grows with progress/max and is coloured by a sweep gradient. In the
 * middle it shows the seconds left, 120 minus progress scaled to 120, and the seeNums count
 * followed by a label. Centre and backdrop size come from the screen size through WindowUtils, not
 * from the view's own bounds. setProgress clamps the value and posts a redraw, so it can be called
 * off the UI thread.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.WindowUtils;

public class RoundProgressBar extends View {

	/**
	 * Gradient colours for the progress arc, spread evenly around the circle since the
	 * SweepGradient gets no positions.
	 */
	private int[] colors={getResources().getColor(R.color.emergency_green),getResources().getColor(R.color.emergency_red), getResources().getColor(R.color.emergency_blue)};

	/**
	 * 画笔对象
	 */
	private Paint paint ;
	private Paint paint_many;
	private Paint paint_common ;

	
	
	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 当前抢到单的人员数量
	 */
	private int seeNums;
	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplayable;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	/**
	 * Values of the style attribute: STROKE draws progress as an arc of the ring, FILL as a filled
	 * wedge.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();
		paint_many = new Paint();
		paint_common = new Paint();

		// Defaults: white ring, green progress and text, text size 40, ring width 20, max 120,
		// text shown, STROKE style; the array is recycled once read.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.WHITE);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 40);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 20);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 120);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The centre is half the screen width and half of the screen height less 120 dp; the ring
		// radius is a fixed 200 px less half the ring width, so with width 20 the stroke's outer
		// edge sits at 200 px.
		int centreX=WindowUtils.getScreenWidthAndHeight()[0]/2;
		int centreY=(WindowUtils.getScreenWidthAndHeight()[1]-WindowUtils.dip2px(120))/2;

		// 这个是最里层的圆环的半径
		int radius = (int) (200 - roundWidth / 2);
		/**
		 * 绘制圆环
		 */
		paint.setColor(getResources().getColor(R.color.emergency_white));
		// 设置空心
		paint.setStyle(Paint.Style.STROKE);
		// 设置线的宽度
		paint.setStrokeWidth(roundWidth);
		// 消除锯齿
		paint.setAntiAlias(true);

		paint_many.setColor(roundColor);
		// 设置空心
		paint_many.setStyle(Paint.Style.STROKE);
		// 设置线的宽度
		paint_many.setStrokeWidth(roundWidth);
		// 消除锯齿
		paint_many.setAntiAlias(true);

		paint_common.setColor(getResources().getColor(R.color.emergency_black));
		// 设置实心
		paint_common.setStyle(Paint.Style.FILL);
		// 消除锯齿
		paint_common.setAntiAlias(true);
		
		//整个背景
		RectF r = new RectF(0, 0, WindowUtils.getScreenWidthAndHeight()[0], WindowUtils.getScreenWidthAndHeight()[1]);
		// The backdrop rectangle spans the full screen size measured from the view's origin.
		canvas.drawRect(r, paint_common);
		
		paint_common.setColor(getResources().getColor(R.color.paint_green_10));
		// Discs of radius width/2, width/2.5 and width/3, drawn largest first so each smaller one
		// sits on top. Example: a 1080 px wide screen gives radii 540, 432 and 360.
		canvas.drawCircle(centreX, centreY, WindowUtils.getScreenWidthAndHeight()[0]/2, paint_common);
		paint_common.setColor(getResources().getColor(R.color.paint_green_30));
		canvas.drawCircle(centreX, centreY, (int) (WindowUtils.getScreenWidthAndHeight()[0]/2.5), paint_common);
		paint_common.setColor(getResources().getColor(R.color.paint_green_50));
		canvas.drawCircle(centreX, centreY, WindowUtils.getScreenWidthAndHeight()[0]/3, paint_common);
		
		paint_common.setColor(getResources().getColor(android.R.color.white));
		paint_common.setTextSize(textSize);
		
		// Seconds left out of a fixed 120. Example: max 120 and progress 30 give 120 - 30 = 90,
		// drawn as 90s; with max 60 the same progress gives 60. At 0 both the time and the count
		// below are hidden.
		int percent = (120 - (int) (((float) progress / (float) max) * 120));

		float textWidth = paint_common.measureText(percent + "");

		/**
		 * 剩余时间不为0时显示
		 */
		if (textIsDisplayable && percent != 0) {
			// The time sits a third of the radius below the centre, centred on the width of the
			// number without its s suffix.
			paint_common.setTextSize(textSize);
			// 显示时间
			canvas.drawText(percent + "s", centreX - textWidth / 2, radius/3+centreY, paint_common);
			paint_common.setTextSize( WindowUtils.sp2px( 28));
			//抢单人数的宽度
			float seeNumsWidth=paint_common.measureText(seeNums + "");
			paint_common.setTextSize( WindowUtils.sp2px( 13));
			//"人抢"的宽度
			float personWidth=paint_common.measureText(getResources().getString(R.string.grab_order_nums));
			// Count and label share one baseline at the centre: the count starts at centreX -
			// (count + label)/2 and the label at centreX - (label - count)/2, exactly one count
			// width further right, so the pair is centred as a whole. Each width is measured at
			// its drawing size, 28 sp or 13 sp.
			paint_common.setTextSize( WindowUtils.sp2px( 28));
			//绘制抢到单的人数
			canvas.drawText(seeNums + "", centreX-(seeNumsWidth+personWidth)/2, centreY, paint_common);
			paint_common.setTextSize(WindowUtils.sp2px( 13));
			//绘制"人抢"(抢到单的字)
			canvas.drawText(getResources().getString(R.string.grab_order_nums), centreX-(personWidth-seeNumsWidth)/2, centreY, paint_common);
		}
		Matrix matrix = new Matrix();
		// SweepGradient starts at 3 o'clock; rotating its matrix by -90 degrees about the centre
		// moves the first colour to 12 o'clock.
		matrix.setRotate(-90, centreX, centreY);
		SweepGradient sweep = new SweepGradient(centreX, centreY, colors, null); // 设置颜色渐变
		sweep.setLocalMatrix(matrix); // 设置SweepGradient的旋转角度
		paint_many.setShader(sweep); // 设置画刷的渲染
		// The full white ring is drawn first as the track under the progress arc.
		canvas.drawCircle(centreX, centreY, radius, paint);

		/**
		 * 绘制进度
		 */
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centreX-radius,centreY-radius,centreX+radius,centreY+radius);

		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			// The arc starts at 3 o'clock and sweeps clockwise by 360 * progress / max degrees in
			// integer arithmetic; a max of 0 sweeps nothing. Example: progress 30 of 120 gives 90
			// degrees.
			canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint_many); // 根据进度画圆弧
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// useCenter true turns the arc into a pie wedge; nothing is drawn for zero progress or
			// zero max.
			if (progress != 0 && max != 0)
				canvas.drawArc(oval, 0, 360 * progress / max, true, paint_many); // 根据进度画圆弧
			break;
		}
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax( int max) {
		// Zero is accepted; onDraw skips the arc's division for it.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 * 
	 * @return
	 */
	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(int progress, int seeNums) {
		// Negative progress throws and a value above max is clamped to max; seeNums is stored with
		// the progress and a redraw is posted, which works from any thread.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			this.seeNums = seeNums;
			postInvalidate();
		}

	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	/**
	 * 抢到单的人数
	 * @return
	 */
	public int getSeeNums() {
		return seeNums;
	}
	/**
	 * 设置当前抢到单的人数
	 * @param seeNums
	 */
	public void setSeeNums(int seeNums) {
		// Stored without requesting a redraw, so it appears at the next onDraw.
		this.seeNums = seeNums;
	}
	

}
