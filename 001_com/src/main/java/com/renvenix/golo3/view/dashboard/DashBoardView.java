/*
 * Draws one of three car gauges (speed, rotate or temp), chosen once from an XML attribute, as a
 * stack of painter objects that each draw one layer. init creates only the painters that the
 * chosen type needs. onSizeChanged passes the view size to those painters. onDraw moves and scales
 * the canvas, draws a background bitmap, then each painter, with the needle last so it lies on
 * top. setValue caps the value and either pushes it to the painters at once or animates it. The
 * needle animator's updates feed updateValue, and the isNeedRedraw flag keeps onDraw calling
 * invalidate until that animation ends.
 */
package com.renvenix.golo3.view.dashboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 仪表盘.
 */

public class DashBoardView extends View {

    /**
     * Angles shared by the painters. drawArc starts at 144 (measured clockwise from 3 o'clock) and
     * sweeps 252, so the arc is symmetric about the top (144 + 126 = 270). DegreePainter measures
     * text angles clockwise from 12 o'clock, so ANGLE_TEXT 234 points to the same spot as arc
     * angle 144.
     */
    public static int ANGLE_START = 144;
    public static int ANGLE_END = 252;
    public static int ANGLE_TEXT = 234;
    public static int ANGLE_PLUS_OUTSIDE = 2;
    public static int ANGLE_PLUS_INSIDE = 7;

    /** 默认最大值 */
    private int max = 100;

    /**
     * Needle animation length in ms. The progress animator runs for duration + progressDelay,
     * which is 1200 ms with these defaults.
     */
    private int duration = 1000;

    /**
     * Target value after checkValue has capped it, in the gauge's own unit (speed up to 220,
     * rotate up to 7000, temp up to 140).
     */
    private float value;

    private int width;
    private int height;

    /**
     * digitalColor is replaced by white in init when UnitUtils reports metric units.
     */
    private int insideColor = Color.parseColor("#02f8e6");
    private int greenColor = Color.parseColor("#03cec1");
    private int digitalColor = Color.parseColor("#02f8e6");
    private int outsideColor = Color.WHITE;

    private long progressDelay = 200;

    /**
     * 10dp set in init. The background rect reaches this far past the 0..width square on each
     * side, and onDraw's translate takes it into account.
     */
    private float circlePadding;

    /**
     * Start points for the next animation. The update listeners refresh them every frame, so a new
     * setValue continues from where the needle currently is.
     */
    private float needleLastValue;
    private float progressLastValue;
    /**
     * While true, every onDraw ends with invalidate, which drives the animation frames.
     * AnimatorStateListener clears it when the needle animation ends.
     */
    private boolean isNeedRedraw;

    public enum DashBoardType {
        speed, rotate, temp
    }

    private DashBoardType type = DashBoardType.speed;

    /**
     * Which painters are built depends on the type. speed uses all but markerPainter, rotate uses
     * only needle, outside, outsideDegree, digital and symbol, and temp uses all but
     * insidePainter. The rest stay null, so onSizeChanged and onDraw must touch only the ones for
     * the current type.
     */
    private MarkerPainter markerPainter;
    private InsidePainter insidePainter;
    private OutsidePainter outsidePainter;
    private DegreePainter insideDegreePainter;
    private DegreePainter outsideDegreePainter;
    private DigitalPainter digitalPainter;
    private SymbolPainter symbolPainter;
    private NeedlePainter needlePainter;

    /**
     * Label arrays. Their lengths also set the tick and segment counts given to the painters, e.g.
     * 12 outside speed labels give 11 gaps.
     */
    private String[] SPEED_INSIDE_DEGREES = new String[] { "0", "20", "40",
            "60", "80", "100", "120", "140" };

    private String[] SPEED_OUTSIDE_DEGREES = new String[] { "0", "20", "40",
            "60", "80", "100", "120", "140", "160", "180", "200", "220" };

    /**
     * Labels run from 0 to 70 while values are capped at 7000 and scaled against 7000 in
     * updateValue.
     */
    private String[] ROTATE_DEGREES = new String[] { "0", "10", "20", "30",
            "40", "50", "60", "70" };

    private String[] TEMP_INSIDE_DEGREES = new String[] { "60", "100", "140",
            "180", "220", "260" };

    private String[] TEMP_OUTSIDE_DEGREES = new String[] { "0", "20", "40",
            "60", "80", "100", "120", "140" };

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // 10dp in pixels, e.g. 20.5 at density 2.
        circlePadding = getSizeInPixels(10, context);

        // 公制单位时，数字显示为白色
        digitalColor = UnitUtils.isMetricUnit() ? Color.WHITE : digitalColor;

        // Reads the first attribute of the styleable as the type name. With null attrs or an
        // unknown name the default speed type stays.
        String type = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.DashDoardView);
            type = a.getString(0);
            checkDashBoardType(type);
            a.recycle();
        }

        // Each type builds its own painters, which are also given their tick counts and margins.
        // NeedlePainter gets max 100 because updateValue passes it a percentage of the gauge's
        // maximum.
        switch (this.type) {
        case speed:
            needlePainter = new NeedlePainter(max, getContext(),
                    R.drawable.dash_board_mileage_needle);

            insidePainter = new InsidePainter(greenColor,
                    SPEED_INSIDE_DEGREES.length, 90, 9.25f, 9.25f, getContext());

            outsidePainter = new OutsidePainter(outsideColor,
                    SPEED_OUTSIDE_DEGREES.length - 1, 25, 11.55f, 11.55f,
                    getContext());

            insideDegreePainter = new DegreePainter(SPEED_INSIDE_DEGREES,
                    greenColor, 20, 10, ANGLE_PLUS_INSIDE, getContext());

            outsideDegreePainter = new DegreePainter(SPEED_OUTSIDE_DEGREES,
                    outsideColor, getContext());

            digitalPainter = new DigitalPainter(digitalColor, getContext());

            symbolPainter = new SymbolPainter(getContext(),
                    DashBoardType.speed);
            break;
        case rotate:
            needlePainter = new NeedlePainter(max, getContext(),
                    R.drawable.dash_board_mileage_needle);
            outsidePainter = new OutsidePainter(getContext(), outsideColor,
                    ROTATE_DEGREES.length - 1, 25, 18.31f, 8.85f);

            outsideDegreePainter = new DegreePainter(ROTATE_DEGREES,
                    outsideColor, getContext());

            digitalPainter = new DigitalPainter(digitalColor, getContext());

            symbolPainter = new SymbolPainter(getContext(),
                    DashBoardType.rotate);
            break;
        case temp:
            needlePainter = new NeedlePainter(max, getContext(),
                    R.drawable.dash_board_mileage_needle);

            // 6 temp inside labels give 5 marker segments.
            markerPainter = new MarkerPainter(TEMP_INSIDE_DEGREES.length - 1,
                    insideColor, getContext());

            outsidePainter = new OutsidePainter(outsideColor,
                    TEMP_OUTSIDE_DEGREES.length - 1, 25, 18.32f, 18.32f,
                    getContext());

            // textSize 20, margin 0, 55 degrees fewer than the full sweep, and a label base angle
            // of 234 + 28 = 262.
            insideDegreePainter = new DegreePainter(TEMP_INSIDE_DEGREES,
                    insideColor, 20, 0, -55, 28, getContext());

            outsideDegreePainter = new DegreePainter(TEMP_OUTSIDE_DEGREES,
                    outsideColor, getContext());

            digitalPainter = new DigitalPainter(digitalColor, getContext());

            symbolPainter = new SymbolPainter(getContext(), DashBoardType.temp);
            break;
        default:
            break;
        }
        // Animators are created last. Their listeners call updateValue, which needs the painters
        // built above.
        initValueAnimator();
    }

    /**
     * Only the exact strings "rotate" and "temp" change the type. Null, empty or any other text
     * leaves speed.
     */
    private void checkDashBoardType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("rotate")) {
                this.type = DashBoardType.rotate;
            } else if (type.equals("temp")) {
                this.type = DashBoardType.temp;
            }
        }
    }

    /**
     * Stores the size for onDraw and forwards it to the painters of this type. Painters compute
     * radii and arc rects there, so they cannot draw correctly before this runs.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        switch (type) {
        case speed:
            outsidePainter.onSizeChanged(w, h);
            insidePainter.onSizeChanged(w, h);
            digitalPainter.onSizeChanged(w, h);
            needlePainter.onSizeChanged(w, h);
            insideDegreePainter.onSizeChanged(w, h);
            outsideDegreePainter.onSizeChanged(w, h);
            symbolPainter.onSizeChanged(w, h);
            break;
        case rotate:
            outsidePainter.onSizeChanged(w, h);
            digitalPainter.onSizeChanged(w, h);
            outsideDegreePainter.onSizeChanged(w, h);
            needlePainter.onSizeChanged(w, h);
            symbolPainter.onSizeChanged(w, h);
            break;
        case temp:
            outsidePainter.onSizeChanged(w, h);
            markerPainter.onSizeChanged(w, h);
            digitalPainter.onSizeChanged(w, h);
            needlePainter.onSizeChanged(w, h);
            insideDegreePainter.onSizeChanged(w, h);
            outsideDegreePainter.onSizeChanged(w, h);
            symbolPainter.onSizeChanged(w, h);
            break;
        default:
            break;
        }
    }

    /**
     * The layer order matters: background, rings, labels, symbol, number, then needle on top. Each
     * branch shrinks the whole gauge with scale(temp) after a translate, so all painter
     * coordinates are in the unscaled width-by-width square.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float temp = 0;
        Bitmap bgBitmap = null;
        RectF selfRect = null;
        switch (type) {
        case speed:
            // Speed gauge at 0.6 scale, centred horizontally. For width 1000 the x shift is 500 *
            // 0.4 = 200, and the scaled 600 px square spans 200..800. The y shift puts the bottom
            // of the padded background at 0.55 * height - 0.6 * circlePadding.
            temp = 0.6f;
            canvas.translate(width / 2 * (1 - temp), height * 11 / 20
                    - (width + 2 * circlePadding) * temp);
            canvas.scale(temp, temp);
            // The bitmap is decoded on every draw, stretched into a square rect of side width + 2
            // * circlePadding, and recycled right after drawing.
            bgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.dash_board_speed_bg);
            selfRect = new RectF(-circlePadding, -circlePadding, width
                    + circlePadding, width + circlePadding);
            canvas.drawBitmap(bgBitmap, null, selfRect, null);
            bgBitmap.recycle();
            outsidePainter.draw(canvas);
            insidePainter.draw(canvas);
            insideDegreePainter.draw(canvas);
            outsideDegreePainter.draw(canvas);
            symbolPainter.draw(canvas);
            digitalPainter.draw(canvas);
            needlePainter.draw(canvas);
            break;
        case rotate:
            // Small rotate gauge on the left at 0.36 scale, with its top just above 55% of the
            // height. For width 700 the x shift is 100 * 0.64 = 64, so it spans 64..316.
            temp = 0.36f;
            canvas.translate(width / 7 * (1 - temp), height * 11 / 20
                    - circlePadding);
            canvas.scale(temp, temp);
            bgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.dash_board_rotate_bg);
            selfRect = new RectF(-circlePadding, -circlePadding, width
                    + circlePadding, width + circlePadding);
            canvas.drawBitmap(bgBitmap, null, selfRect, null);
            bgBitmap.recycle();
            outsidePainter.draw(canvas);
            outsideDegreePainter.draw(canvas);
            symbolPainter.draw(canvas);
            digitalPainter.draw(canvas);
            needlePainter.draw(canvas);
            break;
        case temp:
            // Temp gauge on the right. For width 700 the x shift is 600 * 0.64 = 384, so it spans
            // 384..636. It reuses the rotate background.
            temp = 0.36f;
            canvas.translate(width * 6 / 7 * (1 - temp), height * 11 / 20
                    - circlePadding);
            canvas.scale(temp, temp);
            bgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.dash_board_rotate_bg);
            selfRect = new RectF(-circlePadding, -circlePadding, width
                    + circlePadding, width + circlePadding);
            canvas.drawBitmap(bgBitmap, null, selfRect, null);
            bgBitmap.recycle();
            outsidePainter.draw(canvas);
            markerPainter.draw(canvas);
            insideDegreePainter.draw(canvas);
            outsideDegreePainter.draw(canvas);
            symbolPainter.draw(canvas);
            digitalPainter.draw(canvas);
            needlePainter.draw(canvas);
            break;
        default:
            break;
        }
        // Requests the next frame while an animation is in progress.
        if (isNeedRedraw) {
            invalidate();
        }
    }

    /**
     * Animates by default.
     */
    public void setValue(float value) {
        setValue(value, true);
    }

    /**
     * 请确保在主线程中调用该方法
     * 
     * @param value
     * @param isAnimation
     *            是否有动画
     */
    public void setValue(float value, boolean isAnimation) {
        checkValue(value);
        // An immediate update that comes while the needle animation still runs keeps the redraw
        // loop alive until that animation ends.
        isNeedRedraw = isAnimation
                || (needleAnimator != null && needleAnimator.isRunning());
        invalidate();
        if (!isAnimation) {
            // Pushes the capped value straight to the painters. needleLastValue is not changed
            // here, so the next animated call starts from the last animated point.
            updateValue(this.value);
        } else {
            animateProgressValue();
        }
    }

    /**
     * Caps only the upper end. Negative values pass through, and NaN also passes because the
     * comparison is false, but updateValue then ignores it.
     */
    private void checkValue(float value) {
        switch (type) {
        case speed:
            this.value = value > 220 ? 220 : value;
            break;
        case rotate:
            this.value = value > 7000 ? 7000 : value;
            break;
        case temp:
            this.value = value > 140 ? 140 : value;
            break;
        default:
            this.value = value;
            break;
        }
    }

    /**
     * progressAnimator only records progressLastValue. needleAnimator is the one that moves the
     * painters.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator needleAnimator;

    private void initValueAnimator() {
        progressAnimator = new ValueAnimator();
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator
                .addUpdateListener(new ProgressAnimatorListenerImp());

        needleAnimator = new ValueAnimator();
        needleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        needleAnimator.addUpdateListener(new NeedleAnimatorListenerImp());
        // Only the needle animator has the state listener, so only its end clears isNeedRedraw.
        needleAnimator.addListener(new AnimatorStateListener());
    }

    /**
     * Both animate from their last recorded values to the new target, the progress animator
     * running progressDelay longer than the needle.
     */
    private void animateProgressValue() {
        if (progressAnimator != null) {
            progressAnimator.setFloatValues(progressLastValue, value);
            progressAnimator.setDuration(duration + progressDelay);
            progressAnimator.start();

            needleAnimator.setFloatValues(needleLastValue, value);
            needleAnimator.setDuration(duration);
            needleAnimator.start();
        }
    }

    /**
     * Cancelling a ValueAnimator also notifies onAnimationEnd, so a cancelled needle animation
     * clears isNeedRedraw as well.
     */
    public void resetAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (needleAnimator != null && needleAnimator.isRunning()) {
            needleAnimator.cancel();
        }
    }

    /**
     * 更新仪表盘的value
     * 
     * @param value
     */
    private void updateValue(float value) {
        // NaN values are dropped, so the painters keep their previous reading.
        if (Float.isNaN(value)) {
            return;
        }
        // The needle gets a percentage of the gauge maximum, e.g. speed 110 gives 100 * 110 / 220
        // = 50. The number display gets speed and temp passed through UnitUtils as strings and
        // parsed back to float, and rotate unchanged.
        switch (type) {
        case speed:
            digitalPainter.setValue(Float.parseFloat(UnitUtils
                    .speedVolumeConversion("" + value)));
            needlePainter.setValue(100 * value / 220);
            break;
        case rotate:
            digitalPainter.setValue(value);
            needlePainter.setValue(100 * value / 7000);
            break;
        case temp:
            digitalPainter.setValue(Float.parseFloat(UnitUtils
                    .temperatureVolumeConversion("" + value)));
            needlePainter.setValue(100 * value / 140);
            break;
        default:
            break;
        }
    }

    /**
     * Multiplies by density and adds 0.5 without rounding, e.g. 10dp at density 2 gives 20.5.
     */
    public static float getSizeInPixels(float dipValue, Context ctx) {
        DisplayMetrics displayM = ctx.getResources().getDisplayMetrics();
        float hardBase = displayM.density * dipValue;
        return (0.5f + hardBase);
    }

    /**
     * Multiplies by scaledDensity, e.g. 25 at scaledDensity 3 gives 75. DegreePainter uses it to
     * get its text size in pixels.
     */
    public static float pixelsToSp(Context context, float pxValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue * scaledDensity;
    }

    /**
     * When the needle animation ends, this clears isNeedRedraw, so onDraw stops calling invalidate
     * after the final frame.
     */
    private class AnimatorStateListener implements
            android.animation.Animator.AnimatorListener {

        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            isNeedRedraw = false;
        }

        public void onAnimationCancel(Animator animation) {
        }
    }

    private class ProgressAnimatorListenerImp implements
            ValueAnimator.AnimatorUpdateListener {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            progressLastValue = value;
        }
    }

    /**
     * Each frame moves the painters to the animated value and records it. The redraw itself comes
     * from onDraw's invalidate loop.
     */
    private class NeedleAnimatorListenerImp implements
            ValueAnimator.AnimatorUpdateListener {

        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            updateValue(value);
            needleLastValue = value;
        }
    }

}
