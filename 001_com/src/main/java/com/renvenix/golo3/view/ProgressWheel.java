package com.renvenix.golo3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.oversea.golo3.R;

/**
 * A round gauge (check-up score, trip rating): a rim, a bar that runs round it with the progress
 * (0 to 360 degrees, setProgress takes degrees), a filled inner circle, and a text with a smaller
 * unit text under it in the middle.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int barWidth = 20;
    private int rimWidth = 20;
    private int progress;
    private boolean drawInside = true;
    private String text = "";
    private String unitText = "";

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
        barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, 0xFF2E8B57));
        rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, 0xFFDDDDDD));
        circlePaint.setColor(a.getColor(R.styleable.ProgressWheel_pw_circleColor, Color.TRANSPARENT));
        textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor, Color.BLACK));
        textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_pw_textSize, 40));
        String t = a.getString(R.styleable.ProgressWheel_text);
        text = t == null ? "" : t;
        a.recycle();
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(Color.GRAY);
        unitPaint.setTextSize(textPaint.getTextSize() / 2);
    }

    /** Degrees of the bar, 0 to 360. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText == null ? "" : unitText;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnitTextColor(int color) {
        unitPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        unitPaint.setTextSize(size / 2f);
        invalidate();
    }

    public void setTextBold() {
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** Whether the inner circle is filled. */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int stroke = Math.max(barWidth, rimWidth);
        float size = Math.min(getWidth(), getHeight()) - stroke - getPaddingLeft() - getPaddingRight();
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        if (drawInside) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), size / 2f - rimWidth / 2f, circlePaint);
        }
        rimPaint.setStrokeWidth(rimWidth);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        barPaint.setStrokeWidth(barWidth);
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        float y = bounds.centerY() + textPaint.getTextSize() / 3f;
        canvas.drawText(text, bounds.centerX(), y, textPaint);
        if (unitText.length() > 0) {
            canvas.drawText(unitText, bounds.centerX(), y + unitPaint.getTextSize() * 1.4f, unitPaint);
        }
    }
}
