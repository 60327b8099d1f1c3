/*
 * Shows an image with its four corners cut to a 10-pixel radius, and can resize its own layout
 * params so a bitmap fits limits derived from the screen width. setLimitLength must run before an
 * image is set, because the resize happens in setImageDrawable through measure. After that, onDraw
 * paints the image into an offscreen layer and clears the corner areas outside a rounded
 * rectangle.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class CornerImage extends ImageView {
	private DisplayMetrics display;
	/**
	 * Set only by setLimitLength; while false, measure leaves the layout params untouched.
	 */
	private boolean isLimitSet;
	private Bitmap bitmap;
	private int limitWidth;
	private int limitHeight;

	private Matrix matrix;
	private Path path;
	private Paint srcPaint;
	private Paint dstPaint;

	public CornerImage(Context context) {
		super(context);
		init();
	}

	public CornerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CornerImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		isLimitSet = false;
		dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dstPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		PorterDuffXfermode mode = new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR);
		dstPaint.setXfermode(mode);

		srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		matrix = new Matrix();

		display = new DisplayMetrics();
		WindowManager wm = (WindowManager) CornerImage.this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(display);
	}

	/**
	 * Both limits are fractions of the screen width, even the height: with widthPixels 1080, w 0.5
	 * and h 0.4 give limitWidth 540 and limitHeight 432.
	 */
	public void setLimitLength(float w, float h) {
		isLimitSet = true;

		this.limitWidth = (int) (display.widthPixels * w);
		this.limitHeight = (int) (display.widthPixels * h);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable != null && drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			measure();
		}
		super.setImageDrawable(drawable);
	}

	/**
	 * Every branch ends with the smaller of the two limit/bitmap ratios, so the bitmap is scaled
	 * up or down to fit inside both limits with its aspect ratio kept: a 200x100 bitmap against
	 * 540x432 gets ratios 2.7 and 4.32, takes 2.7, and becomes 540x270.
	 */
	protected void measure() {
		if (isLimitSet) {
			if (bitmap != null) {
				float percentage = 0.0f;
				int bWidth = bitmap.getWidth();
				int bHeight = bitmap.getHeight();
				if (bWidth < limitWidth && bHeight < limitHeight) {
					float percentageW = (float) limitWidth / bWidth;
					float percentageH = (float) limitHeight / bHeight;
					if (percentageW > percentageH) {
						percentage = percentageH;
					} else {
						percentage = percentageW;
					}
				} else if (bWidth > limitWidth && bHeight < limitHeight) {
					percentage = (float) limitWidth / bWidth;
				} else if (bWidth < limitWidth && bHeight > limitHeight) {
					percentage = (float) limitHeight / bHeight;
				} else {
					float percentageW = (float) limitWidth / bWidth;
					float percentageH = (float) limitHeight / bHeight;
					if (percentageW > percentageH) {
						percentage = percentageH;
					} else {
						percentage = percentageW;
					}
				}
				int width = (int) (bWidth * percentage);
				int height = (int) (bHeight * percentage);
				// Skips sizes that truncate to zero, so a tiny ratio or bitmap never sets a
				// zero-sized layout.
				if(width>0&&height>0){
					ViewGroup.LayoutParams params = this.getLayoutParams();
					if (params == null) {
						params = new ViewGroup.LayoutParams(width, height);
					} else {
						params.width = width;
						params.height = height;
					}
					setLayoutParams(params);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			final Drawable drawable = getDrawable();
			if (drawable != null) {
				final int width = getWidth(), height = getHeight();
				path.reset();
				// With EVEN_ODD fill, the rounded rectangle plus the full rectangle leave only the
				// four corner areas between them filled, and dstPaint with CLEAR then erases
				// exactly those corners.
				path.setFillType(Path.FillType.EVEN_ODD);
				float rx = 10, ry = 10;
				RectF rect = new RectF(0, 0, width, height);
				path.addRoundRect(rect, rx, ry, Path.Direction.CCW);
				path.addRect(0, 0, width, height, Path.Direction.CCW);
				path.close();
				if (drawable instanceof BitmapDrawable) {
					// Drawing into a separate layer makes the CLEAR paint erase only this view's
					// pixels; restore then composites the rounded result onto what lies beneath.
					canvas.saveLayerAlpha(0, 0, width, height, 0xff,
							Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
									| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
									| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
									| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					
					if (bitmap != null) {
						// Scales x and y independently to the view size, so the bitmap stretches
						// to fill it: a 600x600 bitmap in a 300x150 view gets 0.5 and 0.25.
						final float scaleWidth = getWidth()
								/ (float) bitmap.getWidth(), scaleHeight = getHeight()
								/ (float) bitmap.getHeight();
						matrix.reset();
						matrix.setScale(scaleWidth, scaleHeight);
						canvas.drawBitmap(bitmap, matrix, srcPaint);
						canvas.drawPath(path, dstPaint);
						canvas.restore();
					}
				} else {
					canvas.saveLayerAlpha(0, 0, width, height, 0xff,
							Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
									| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
									| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
									| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					super.onDraw(canvas);
					canvas.drawPath(path, dstPaint);
					canvas.restore();
				}
			}
		} catch (Exception e) {
			System.out.println("trying to use a recycled bitmap");
		}
	}
}
