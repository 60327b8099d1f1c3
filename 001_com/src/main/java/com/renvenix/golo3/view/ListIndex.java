/*
 * Vertical alphabet bar for jumping through a list: "#" then A to Z, drawn over a rounded
 * background. Touches map the finger's y position to one of the 27 letters, which is shown in a
 * small dialog popup holding a ToastText and passed to the registered listener. A press darkens
 * the bar and shows the dialog; release or cancel clears the bar and closes the dialog.
 */
package com.renvenix.golo3.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ListIndex extends View {
	/**
	 * Holds 27 entries; getIndex clamps to 0 to 26 and onDraw divides the height into 82 units
	 * around this count.
	 */
	private String[] index = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	private ToastText toast;

	private Paint bgPaint;
	private Paint textPaint;

	private Path path;

	private DisplayMetrics display;

	private OnIndexChangeListener indexChangeListener;

	private Dialog dialog;

	private Context context;

	public ListIndex(Context context) {
		super(context);
		// context is assigned before init because init reads it to reach the window service and
		// build the dialog.
		this.context = context;
		init();
	}

	public ListIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void init() {
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Fully transparent until a touch starts, so only the letters show when idle.
		bgPaint.setColor(0x00000000);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.argb(255, 34, 34, 34));

		path = new Path();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(display);

		toast = new ToastText(context);

		// The popup is a square a quarter of the screen width on each side, taken from the metrics
		// read just above.
		LinearLayout viewGroup = new LinearLayout(context);
		viewGroup
				.addView(toast, display.widthPixels / 4, display.widthPixels / 4);

		dialog = new Dialog(context);
		dialog.setContentView(viewGroup);
		WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
		// A dim amount of zero and the transparent background below leave the screen behind the
		// popup unchanged, so only ToastText's own rounded box is visible.
		l.dimAmount = 0f;
		l.width = display.widthPixels / 4;
		dialog.getWindow().setAttributes(l);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	public interface OnIndexChangeListener {
		void onIndexChange(String index);
	}

	public void setIndexChangeListener(OnIndexChangeListener l) {
		indexChangeListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float y = event.getY();

		// Runs for every event, moves included, so the popup letter and the listener follow the
		// finger while it drags.
		toast.setText(index[getIndex(y)]);

		if (indexChangeListener != null) {
			indexChangeListener.onIndexChange(index[getIndex(y)]);
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				bgPaint.setColor(Color.argb(127, 0, 0, 0));
				invalidate();
				dialog.show();

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				bgPaint.setColor(0x00000000);
				invalidate();
				dialog.dismiss();
				break;
		}

		// Returning true for every action keeps this view receiving the rest of the gesture, which
		// the up event needs to close the dialog.
		return true;
	}

	private int getIndex(float y) {
		float h = getHeight();
		// Scales y onto 27 slots. Example with height 810: y 405 gives 13.5 plus 0.2, rounded to
		// 14, minus 1 is 13, "M"; y 0 gives -1, clamped to 0, "#".
		int i = Math.round(y / h * 27f + 0.2f) - 1;

		if (i > 26)
			i = 26;

		if (i < 0)
			i = 0;

		return i;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();

		// 82 units cover 27 letters of 3 units each plus 1 unit of margin.
		float unit = h / 82;

		path.reset();
		path.addRoundRect(new RectF(0, 0, w, h), w / 2, w / 2, Path.Direction.CCW);

		canvas.drawPath(path, bgPaint);

		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text is 2 units high, leaving 1 unit of gap per letter slot.
		textPaint.setTextSize(2 * unit);

		for (int i = 0; i < index.length; i++) {

			float x = w / 2;
			// ascent is negative, so subtracting ascent plus descent moves the baseline down by
			// about the glyph height. With height 820 the unit is 10, and "A" at index 1 lands
			// near y 40 plus that offset.
			float y = (i * 3 + 1) * unit - (textPaint.ascent() + textPaint.descent());

			canvas.drawText(index[i], x, y, textPaint);
		}
	}

	/**
	 * The letter preview shown in the dialog: a translucent rounded box with the current letter
	 * drawn centered in white.
	 */
	class ToastText extends View {
		private Paint bgPaint;
		private Paint textPaint;

		private Path path;

		private String text;

		public ToastText(Context context) {
			super(context);
			init();
		}

		public void init() {
			path = new Path();

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(0xffffffff);

			bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bgPaint.setColor(Color.argb(127, 0, 0, 0));

			text = null;
		}

		public void setText(String c) {
			// Redraws at once so the dialog tracks the finger's letter.
			text = c;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth();
			float h = getHeight();

			path.reset();
			path.addRoundRect(new RectF(0, 0, w, h), 10, 10, Path.Direction.CCW);

			canvas.drawPath(path, bgPaint);

			if (text != null) {
				textPaint.setTextSize(w / 2);
				textPaint.setTextAlign(Paint.Align.CENTER);

				// Text size is half the width; the baseline (h - ascent - descent) / 2 centers the
				// glyph vertically.
				canvas.drawText(text, w / 2, (h - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
			}
		}

	}

}
