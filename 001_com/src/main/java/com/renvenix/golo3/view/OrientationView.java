package com.renvenix.golo3.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.oversea.golo3.R;

/**
 * The phone's compass on the track map: it turns with the phone's heading, read from the
 * accelerometer and magnetic sensors while registered. The callback hears whether the phone has
 * those sensors, and the direction faced and the one behind (e.g. "N" and "S").
 */
public class OrientationView extends View implements SensorEventListener {

    public interface OnCallBackRefreshStatus {
        void isSupport(boolean isSupport);

        void refreshStatus(String currentbackTo, String currentFaceTo);
    }

    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final SensorManager sensorManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path needle = new Path();
    private Drawable background;
    private boolean lockEnabled;
    private OnCallBackRefreshStatus callBack;
    private float[] gravity;
    private float[] geomagnetic;
    private float heading;

    public OrientationView(Context context) {
        this(context, null);
    }

    public OrientationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrientationView);
        background = a.getDrawable(R.styleable.OrientationView_compass_background);
        lockEnabled = a.getBoolean(R.styleable.OrientationView_lock_fun_enable, false);
        a.recycle();
    }

    public void setOnCallBackRefreshStatus(OnCallBackRefreshStatus callBack) {
        this.callBack = callBack;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    /** Starts following the phone's heading; tells the callback whether the sensors are there. */
    public void registSensor() {
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        boolean supported = accelerometer != null && magnetic != null;
        if (supported) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
        if (callBack != null) {
            callBack.isSupport(supported);
        }
    }

    public void unRegistSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private static String direction(float degrees) {
        int index = (int) Math.floor(((degrees % 360 + 360) % 360 + 22.5f) / 45f) % 8;
        return DIRECTIONS[index];
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float[] r = new float[9];
        if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(r, orientation);
            heading = (float) Math.toDegrees(orientation[0]);
            invalidate();
            if (callBack != null) {
                callBack.refreshStatus(direction(heading + 180), direction(heading));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.save();
        canvas.rotate(-heading, cx, cy);
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        needle.reset();
        needle.moveTo(cx, cy - r);
        needle.lineTo(cx - r / 5, cy);
        needle.lineTo(cx + r / 5, cy);
        needle.close();
        paint.setColor(Color.RED);
        canvas.drawPath(needle, paint);
        needle.reset();
        needle.moveTo(cx, cy + r);
        needle.lineTo(cx - r / 5, cy);
        needle.lineTo(cx + r / 5, cy);
        needle.close();
        paint.setColor(Color.GRAY);
        canvas.drawPath(needle, paint);
        canvas.restore();
    }
}
