/*
 * Draws the scanning overlay above a camera preview. It dims everything around the framing
 * rectangle taken from CameraManager, places four rotated corner bitmaps inset inside that
 * rectangle, shows either a looping scan line or a semi-transparent result bitmap inside it, and
 * writes a prompt below it. While no result bitmap is set, each onDraw moves the scan line and
 * schedules a redraw of just the frame area 40 ms later, which keeps the animation running.
 * drawViewfinder clears and recycles the result bitmap and redraws, returning the view to the
 * animated state.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.golo3.tools.CameraManager;
import com.renvenix.oversea.golo3.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 */
public class ViewfinderView extends View {
    private static final int CURRENT_POINT_OPACITY = 0xA0;
    /**
     * This field is static, so it holds the density of the most recently built instance and is
     * shared by all instances.
     */
    private static float density; // 屏幕密度（0.75 / 1.0 / 1.5）
    /** 扫描框四角图片 */
    private Bitmap mCorner;
    private Matrix mBitmapMatrix;
    private Matrix mRotationMatrix;
    private Matrix mTranslationMatrix;
    /** 扫描线当前位置 */
    private int slideTop;

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    /** 扫描线 */
    private Drawable lineDrawable;

    private static final int TEXT_SIZE = 16;
    private static final int TEXT_PADDING_TOP = 30;
    /** Refresh interval, in ms. */
    private static final long ANIMATION_DELAY = 40L;
    /**
     * Set on the first onDraw that has a framing rect, so slideTop is placed at frame.top only
     * once.
     */
    boolean isFirst;
    /** Margin around the frame that gets repainted. */
    private static final int POINT_SIZE = 6;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Initialize these once for performance rather than calling them every
        // time in onDraw().
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        lineDrawable = resources.getDrawable(R.drawable.scan_line);

        mCorner = ((BitmapDrawable) resources.getDrawable(R.drawable.corner)).getBitmap();
        mBitmapMatrix = new Matrix();
        mRotationMatrix = new Matrix();
        mTranslationMatrix = new Matrix();
        density = getResources().getDisplayMetrics().density;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a camera manager or a framing rect nothing is drawn and no redraw is scheduled,
        // so the animation starts only after a later invalidate.
        if (CameraManager.getCameraManager() == null)
            return;
        Rect frame = CameraManager.getCameraManager().getFramingRect();
        if (frame == null) {
            return;
        }
        if (!isFirst) {
            isFirst = true;
            slideTop = frame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The frame's right and bottom edges are treated as inclusive, so the side and bottom
        // bands start one pixel past them and the frame itself stays undimmed.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // The corner inset scales with the frame: a 360 x 480 frame gives w = 16 and h = 29, and a
        // 720 x 960 frame gives 32 and 58.
        int w = frame.width() * 16 / 360;
        int h = frame.height() * 29 / 480;
        // 四个角
        mRotationMatrix.setRotate(0);
        mTranslationMatrix.setTranslate(frame.left + w, frame.top + h);
        // setConcat(T, R) first rotates the bitmap about its own top-left origin and then moves
        // that origin to the inset point, so each corner faces the right way and sits inside the
        // frame.
        mBitmapMatrix.setConcat(mTranslationMatrix, mRotationMatrix);
        canvas.drawBitmap(mCorner, mBitmapMatrix, null);

        mRotationMatrix.setRotate(90);
        // Rotated 90 degrees, the bitmap extends left and down from its origin, which fits the
        // top-right corner.
        mTranslationMatrix.setTranslate(frame.right - w, frame.top + h);
        mBitmapMatrix.setConcat(mTranslationMatrix, mRotationMatrix);
        canvas.drawBitmap(mCorner, mBitmapMatrix, null);

        mRotationMatrix.setRotate(180);
        // At 180 degrees it extends left and up from the bottom-right point.
        mTranslationMatrix.setTranslate(frame.right - w, frame.bottom - h);
        mBitmapMatrix.setConcat(mTranslationMatrix, mRotationMatrix);
        canvas.drawBitmap(mCorner, mBitmapMatrix, null);

        mRotationMatrix.setRotate(270);
        // At 270 degrees it extends right and up from the bottom-left point.
        mTranslationMatrix.setTranslate(frame.left + w, frame.bottom - h);
        mBitmapMatrix.setConcat(mTranslationMatrix, mRotationMatrix);
        canvas.drawBitmap(mCorner, mBitmapMatrix, null);

        if (resultBitmap != null) {

            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, null, frame, paint);

        } else {
            // The line moves 10 px per frame, about 250 px per second at the 40 ms delay. It jumps
            // back to frame.top once its top reaches frame.bottom, and because it is 18 px tall it
            // can reach up to 17 px below the frame before wrapping.
            slideTop += 10;
            if (slideTop >= frame.bottom) {
                slideTop = frame.top;
            }
            Rect lineRect = new Rect();
            lineRect.left = frame.left;
            lineRect.right = frame.right;
            lineRect.top = slideTop;
            lineRect.bottom = slideTop + 18;
            lineDrawable.setBounds(lineRect);
            lineDrawable.draw(canvas);

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left - POINT_SIZE, frame.top - POINT_SIZE,
                    frame.right + POINT_SIZE, frame.bottom + POINT_SIZE);
        }

        paint.setColor(Color.WHITE);
        // paint is used here only to measure the text; textPaint, set to the same size, does the
        // drawing.
        paint.setTextSize(TEXT_SIZE * density);
        paint.setTypeface(Typeface.create("System", Typeface.BOLD));
        String str = getResources().getString(R.string.friends_scan_text);
        // Centers a single line: on a 1080 px canvas with 600 px of text, dx = 240. Text wider
        // than the canvas makes the difference negative, and its absolute value is used.
        int dx = (int) (width - paint.measureText(str)) / 2;
        dx = dx < 0 ? -dx : dx;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE * density);
        // The layout is width - dx wide, so longer text wraps within the space right of dx,
        // left-aligned.
        StaticLayout layout = new StaticLayout(str, textPaint, width - dx, Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, true);
        // Moves the origin 30 dp below the frame, e.g. 60 px at density 2, so the prompt starts
        // under the viewfinder.
        canvas.translate(dx, frame.bottom + TEXT_PADDING_TOP * density);
        layout.draw(canvas);
    }

    public void drawViewfinder() {
        // Nulls the field before recycling, so the field no longer refers to the bitmap once it is
        // recycled.
        Bitmap resultBitmap = this.resultBitmap;
        this.resultBitmap = null;
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        // The next onDraw uses the mask color and restarts the scan-line loop.
        invalidate();
    }
}
