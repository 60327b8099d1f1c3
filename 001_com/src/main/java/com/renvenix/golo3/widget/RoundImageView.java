/*
 * Draws the image clipped to a rounded rectangle or, when isCircle is set, a circle, with optional
 * inner and outer border rings and an overall opacity. init reads the attributes, clamps the
 * opacity percent and sets up the paints. onLayout sizes two rectangles, the outer one covering
 * the whole view and the inner one inset by the border thickness. draw paints the borders first,
 * then the shape into an offscreen layer, then the image into a second layer that keeps only the
 * pixels over the shape. A border color equal to defaultColor means that border is not drawn.
 */
package com.renvenix.golo3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.renvenix.general.lib.R;

public class RoundImageView extends ImageView
{
    /** 圆角绘图区域. */
    private final RectF roundoutsideRect = new RectF();
    private final RectF roundinsideRect = new RectF();
    /** 圆角半径. */
    private int roundRadius = 5;
    private boolean isCircle = false;
    //边框颜色
    private int defaultColor = 0x00FFFFFF;
    /**
     * Only its RGB part reaches the shape paints, since init overwrites their alpha with the
     * scaled transvalue.
     */
    private final int color = 0xDD424242;
    private  int    borderOutSideColor = defaultColor;
    private  int    borderInSideColor  = defaultColor;
    private int width, height;
    private int borderThickness = 0;
    /**
     * Opacity in percent until init clamps it to 0..100 and rescales it to an alpha in 0..255.
     */
    private int transvalue      = 100;
    final private Paint maskPaint  = new Paint();
    final private Paint zonePaint  = new Paint();
    final private Paint boardPaint = new Paint();

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = null;
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            isCircle = a.getBoolean(R.styleable.RoundAngleImageView_isCircle, false);
            roundRadius = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_round_radius, roundRadius);
            borderOutSideColor = a.getColor(R.styleable.RoundAngleImageView_round_border_outside_color, borderOutSideColor);
            borderInSideColor = a.getColor(R.styleable.RoundAngleImageView_round_border_inside_color, borderInSideColor);
            borderThickness = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_round_border_thickness, borderThickness);
            transvalue = a.getInteger(R.styleable.RoundAngleImageView_round_transValue, transvalue);
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            // Without attributes the default radius is treated as dp and scaled to pixels, e.g. 5
            // at density 2 gives 10; the attribute path already gets pixels from
            // getDimensionPixelSize.
            roundRadius = (int) (roundRadius * density);
            borderOutSideColor = defaultColor;
            borderInSideColor = defaultColor;
            transvalue = 100;
        }
        Log.v("RoundedImageView", "RoundedImageView:" + transvalue);
        if (transvalue > 100) {
            transvalue = 100;
        } else if (transvalue < 0) {
            transvalue = 0;
        }
        // Integer math rounds down: 50 becomes 50*255/100 = 127, and 100 becomes 255.
        transvalue = (transvalue * 255) / 100;
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the source only where the destination already has pixels, so a layer merged
        // with this paint shows the image only inside the drawn shape.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setColor(color);
        maskPaint.setAlpha(transvalue);
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(color);
        zonePaint.setAlpha(transvalue);
        if (a != null) {
            a.recycle();
        }
    }

    /**
     * The stored field, not boardPaint's color, decides what draw paints, because drawRoundBorder
     * and drawCircleBorder set their own paint colors on every call.
     */
    public RoundImageView setBorderOutSideColor(int bcolor) {
        borderOutSideColor = bcolor;
        boardPaint.setColor(bcolor);
        invalidate();
        return this;
    }

    public RoundImageView setBorderInSideColor(int bcolor) {
        borderInSideColor = bcolor;
        boardPaint.setColor(bcolor);
        invalidate();
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
        if (isCircle) {
            roundoutsideRect.set(0, 0, width, height);
            // The inner rect is inset by borderThickness on each side: a 100x80 view with
            // thickness 4 gives (4,4,96,76).
            roundinsideRect.set(borderThickness, borderThickness, width - borderThickness, height - borderThickness);
        } else {
            roundoutsideRect.set(0, 0, width, height);
            roundinsideRect.set(borderThickness, borderThickness, width - borderThickness, height - borderThickness);
        }
    }
    private void drawRoundBorder(RectF mrect, Canvas canvas, int color) {
        boardPaint.setAntiAlias(true);
        boardPaint.setFilterBitmap(true);
        boardPaint.setDither(true);
        boardPaint.setColor(color);
        boardPaint.setAlpha(transvalue);
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setStrokeWidth(borderThickness);
        // The stroke goes into its own layer bounded by the rect and is merged back by the restore
        // below.
        canvas.saveLayer(mrect, boardPaint, Canvas.ALL_SAVE_FLAG);
        if (isCircle) {
            canvas.drawRoundRect(mrect, mrect.width() / 2, mrect.width() / 2, boardPaint);
        } else {
            canvas.drawRoundRect(mrect, roundRadius, roundRadius, boardPaint);
        }
        canvas.restore();
    }
    private void drawCircleBorder(Canvas canvas, int radius, int w, int h, int color) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setAlpha(transvalue);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(borderThickness);
        canvas.drawCircle(w / 2, h / 2, radius, mPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        measure(0, 0);
        int width = getWidth();
        int height = getHeight();

        if (isCircle) {
            // Both borders: for a 100x80 view with thickness 4, radius is 80/2-8 = 32, so the
            // inner ring is centred at 34 and spans 32..36, and the outer ring is centred at 38
            // and spans 36..40, which puts the two bands side by side out to the smaller
            // half-size.
            if (borderInSideColor != defaultColor && borderOutSideColor != defaultColor) {
                int radius = (width < height ? width : height) / 2 - 2 * borderThickness;
                // 绘制边框  
                drawCircleBorder(canvas, radius + borderThickness / 2, width, height, borderInSideColor);
                drawCircleBorder(canvas, radius + borderThickness + borderThickness / 2, width, height, borderOutSideColor);

            } else if (borderInSideColor != defaultColor && borderOutSideColor == defaultColor) {
                // One border: in the same example radius is 40-4 = 36, and the ring centred at 38
                // fills 36..40.
                int radius = (width < height ? width : height) / 2 - borderThickness;
                drawCircleBorder(canvas, radius + borderThickness / 2, width, height, borderInSideColor);
            } else if (borderInSideColor == defaultColor && borderOutSideColor != defaultColor) {
                int radius = (width < height ? width : height) / 2 - borderThickness;
                drawCircleBorder(canvas, radius + borderThickness / 2, width, height, borderOutSideColor);
            } else {
                int radius = (width < height ? width : height) / 2;
            }
            // The first layer holds the shape and the second holds the image. super.draw paints
            // into the second, the first restore merges it using maskPaint's SRC_IN and alpha so
            // only image pixels over the shape remain, and the second restore merges the result
            // using zonePaint's alpha.
            canvas.saveLayer(roundinsideRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            // A corner radius of half the width turns the inner rect into a circle when the view
            // is square.
            canvas.drawRoundRect(roundinsideRect, width / 2, width / 2, zonePaint);
            // 设置Xfermode的话，需要使用离屏缓存  
            canvas.saveLayer(roundinsideRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        } else {
            if (borderInSideColor != defaultColor && borderOutSideColor != defaultColor) {
                // 绘制边框  
                drawRoundBorder(roundinsideRect, canvas, borderInSideColor);
                drawRoundBorder(roundoutsideRect, canvas, borderOutSideColor);
            } else if (borderInSideColor != defaultColor && borderOutSideColor == defaultColor) {
                // 绘制边框  
                drawRoundBorder(roundinsideRect, canvas, borderInSideColor);
            } else if (borderInSideColor == defaultColor && borderOutSideColor != defaultColor) {
                // 绘制边框  
                drawRoundBorder(roundoutsideRect, canvas, borderOutSideColor);
            }
            canvas.saveLayer(roundinsideRect, zonePaint, Canvas.ALL_SAVE_FLAG);
            if (isCircle) {
                canvas.drawRoundRect(roundinsideRect, width / 2, width / 2, zonePaint);
            } else {
                canvas.drawRoundRect(roundinsideRect, roundRadius, roundRadius, zonePaint);
            }
            // 设置Xfermode的话，需要使用离屏缓存  
            canvas.saveLayer(roundinsideRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        }
        super.draw(canvas);
        // These two restores match the two saveLayer calls made in either branch; the border
        // helpers have already restored their own layers.
        canvas.restore();
        canvas.restore();
    }
}
