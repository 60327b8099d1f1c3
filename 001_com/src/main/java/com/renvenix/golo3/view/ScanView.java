/*
 * Draws a scan animation: the outer image sits centred in the view, and the inner image shows to
 * the left of a vertical scan line that sweeps right and then back. After a 500 ms delay, a Timer
 * sends a message every 15 ms. The handler moves scanX by scanRate, reverses direction at each end
 * and calls postInvalidate, and onDraw then paints from scanX. Nothing is drawn until all four
 * bitmaps are set through setALLBitmap or the setters. Visibility changes and detaching start and
 * stop the timer.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫描动画
 */
public class ScanView extends View {

	private static final String TAG = ScanView.class.getName();

	private Bitmap scanLine, innerBitmap, outerBitmap, outerSubsetBitmap, scanLineBack;

	private Timer timer;

	private TimerTask timerTask;

	private Paint mPaint;

	/**
	 * scanRate is the number of pixels moved per tick and changes sign at each end. maxScan is
	 * recomputed on every draw and stays 0 until the first draw with all bitmaps set.
	 */
	private int scanRate = 10, scanX = 0, maxScan;

	/**
	 * True while scanRate is negative, which selects scanLineBack as the line image.
	 */
	private Boolean isOverturn = false;

	private boolean isDisplaying = false;

	public ScanView(Context context) {
		super(context);
		init();
	}

	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setFilterBitmap(false);
	}

	private void overturn() {
		if (scanRate < 0) {
			isOverturn = true;
		} else {
			isOverturn = false;
		}
	}

	/**
	 * The old timer is cancelled first, so repeated calls, such as from several visibility
	 * changes, leave only one timer ticking.
	 */
	public void startScan() {
		isDisplaying = true;
		if (timer != null){
			timer.cancel();
		}
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		timer.schedule(timerTask, 500, 15);
	}

	public void cancelScan() {
		isDisplaying = false;
		if (timer != null){
			timer.cancel();
		}
	}

	private void drawBitmap(Canvas canvas){
		if (innerBitmap == null || outerBitmap == null || scanLine == null || scanLineBack == null){
			return;
		}
		int Width = canvas.getWidth();
		maxScan = scanLine.getWidth() + Width;
		int dst_top = getMeasuredHeight() / 2 - outerBitmap.getHeight() / 2;
		int dst_left = getMeasuredWidth() / 2 - outerBitmap.getWidth() / 2;
		// Outer is painted, then inner over it, then the part of outer to the right of scanX is
		// painted again, so inner shows only left of the line. At scanX <= 0, outer covers
		// everything. From outer's width onward, inner is fully visible.
		canvas.drawBitmap(outerBitmap, dst_left, dst_top, mPaint);
		canvas.drawBitmap(innerBitmap, dst_left, dst_top, mPaint);
		if (scanX < outerBitmap.getWidth() )
		{
			if(scanX <= 0)
			{
				canvas.drawBitmap(outerBitmap, dst_left, dst_top, mPaint);
			}
			else {
				outerSubsetBitmap = getSubsetBitmap(outerBitmap);
				// The crop starts at column scanX, so drawing it scanX pixels right of the outer
				// image's left edge lines it up with the pixels it replaces.
				canvas.drawBitmap(outerSubsetBitmap, scanX + dst_left, dst_top, mPaint);
			}
		}
		if(isOverturn)
		{
			int width = scanLineBack.getWidth();
			if(width < 0){
				canvas.drawBitmap(scanLineBack, 0, 0, mPaint);
			}
			else {
				canvas.drawBitmap(scanLineBack, scanX - width + dst_left, 0, mPaint);
			}
		}
		else {
			int width = scanLine.getWidth();
			if(width < 0){
				canvas.drawBitmap(scanLineBack, 0, 0, mPaint);
			}
			else {
				// The line's right edge sits scanX pixels from the outer image's left edge, and
				// its top sits at the view's top.
				canvas.drawBitmap(scanLine, scanX - width + dst_left, 0, mPaint);
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBitmap(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelScan();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if(visibility == View.VISIBLE)
		{
			startScan();
		}
			else
		{
			cancelScan();
		}
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if (message.what == 0) {
				// Example with maxScan 500 and rate 10: scanX reaches 510, is clamped to 500, the
				// rate becomes -10 and the back line is used. On the way back, 0 still redraws,
				// then -10 sets scanX to -10 and the rate back to 10. The turning tick posts no
				// redraw.
				scanX += scanRate;
				if (scanX <= maxScan && scanX >= 0)
					postInvalidate();
				else {
					if(scanX >= maxScan)
						scanX = maxScan;
					if(scanX <= 0)
						scanX = -Math.abs(scanRate);
					scanRate = -scanRate;
					overturn();
				}
			}
			return false;
		}
	});

	public Bitmap getSubsetBitmap(Bitmap src_bitmap)
	{
		Bitmap dst_bitmap = null;
		int show_scanDx = src_bitmap.getWidth() - scanX;
		if(show_scanDx > 0)
			dst_bitmap = Bitmap.createBitmap(src_bitmap, scanX, 0, show_scanDx, src_bitmap.getHeight());
		else
			dst_bitmap = Bitmap.createBitmap(src_bitmap, scanX, 0, 0, src_bitmap.getHeight());
		return dst_bitmap;
	}

	public Bitmap getScanLine() {
		return scanLine;
	}

	public void setScanLine(Bitmap scanLine) {
		this.scanLine = scanLine;
	}

	public Bitmap getOuterBitmap() {
		return outerBitmap;
	}

	public void setOuterBitmap(Bitmap outerBitmap) {
		this.outerBitmap = outerBitmap;
	}

	public void setInnerBitmap(Bitmap innerBitmap) {
		this.innerBitmap = innerBitmap;
	}

	public Bitmap getInnerBitmap() {
		return this.innerBitmap;
	}

	public Bitmap getScanLineBack() {
		return scanLineBack;
	}

	public void setScanLineBack(Bitmap scanLineBack) {
		this.scanLineBack = scanLineBack;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setALLBitmap(Bitmap inner, Bitmap scanLine, Bitmap outer, Bitmap back){
		setInnerBitmap(inner);
		setScanLine(scanLine);
		setOuterBitmap(outer);
		setScanLineBack(back);
	}

	public boolean isDisplaying() {
		return isDisplaying;
	}
}
