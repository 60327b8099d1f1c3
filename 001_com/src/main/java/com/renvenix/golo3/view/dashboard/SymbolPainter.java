/*
 * Draws the unit labels of one dashboard gauge: a primary label above the centre and a secondary
 * one below and to the left, plus a bitmap for the temperature type. Text paints are styled per
 * type in the constructor. Positions, label strings and the bitmap are set only when onSizeChanged
 * runs, so draw needs that call first. Every offset is a fraction of centerY, which is half the
 * view width, so the layout scales with the gauge.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.renvenix.oversea.golo3.R;

public class SymbolPainter {
    private Paint text1Paint;
    private Paint text2Paint;

    private DashBoardView.DashBoardType type;

    private String text1;
    private String text2;

    private float marginTop;
    private float marginLeft;
    private float centerX;
    private float centerY;

    private float height;

    private Context context;
    private Bitmap bitmap;

    public SymbolPainter(Context context, DashBoardView.DashBoardType type) {
        this.context = context;
        this.type = type;

        initPainter();
    }

    /**
     * Centre alignment makes the x passed to drawText the middle of the text, so both labels
     * centre on their x positions.
     */
    private void initPainter() {
        text1Paint = new Paint();
        text2Paint = new TextPaint();

        switch (type) {
            case speed:
                text1Paint.setTextSize(DashBoardView.pixelsToSp(context, 15));
                text1Paint.setColor(Color.WHITE);
                text1Paint.setTextAlign(Paint.Align.CENTER);

                text2Paint.setTextSize(DashBoardView.pixelsToSp(context, 10));
                text2Paint.setColor(Color.parseColor("#03cec1"));
                text2Paint.setTextAlign(Paint.Align.CENTER);

                break;
            case temp:
                text1Paint.setTextSize(DashBoardView.pixelsToSp(context, 15));
                text1Paint.setColor(Color.WHITE);
                text1Paint.setTextAlign(Paint.Align.CENTER);

                text2Paint.setTextSize(DashBoardView.pixelsToSp(context, 12));
                text2Paint.setColor(Color.parseColor("#03cec1"));
                text2Paint.setTextAlign(Paint.Align.CENTER);

                break;
            case rotate:
                text1Paint.setTextSize(DashBoardView.pixelsToSp(context, 15));
                text1Paint.setColor(Color.WHITE);
                text1Paint.setTextAlign(Paint.Align.CENTER);

                text2Paint.setTextSize(DashBoardView.pixelsToSp(context, 14));
                text2Paint.setColor(Color.WHITE);
                text2Paint.setTextAlign(Paint.Align.CENTER);
                break;
            default:
                break;
        }
    }

    private void initResource() {
        // The bitmap is decoded again on every size change.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dash_baord_temp);

        switch (type) {
            case speed:
                // For a width of 300, centerY is 150, giving marginLeft 37.5, marginTop 55 and
                // height 25.
                marginLeft = centerY / 4;
                marginTop = centerY * 11 / 30;
                height = centerY / 6;
                text1 = "KM/H";
                text2 = "MPH";
                break;
            case temp:
                marginLeft = centerY * 11 / 30;
                marginTop = centerY * 11 / 30;
                height = centerY * 4 / 7;
                text1 = "℃";
                text2 = "F";
                break;
            case rotate:
                marginLeft = 0;
                marginTop = centerY / 4;
                height = centerY / 2;
                text1 = "x100r/min";
                text2 = "RPM";
                break;
            default:
                break;
        }
    }

    public void draw(Canvas canvas) {
        // The y argument is the text baseline, so the primary label's baseline sits height above
        // the centre.
        canvas.drawText(text1, centerX, centerY - height, text1Paint);
        canvas.drawText(text2, centerX - marginLeft, centerY + marginTop, text2Paint);

        if (type == DashBoardView.DashBoardType.temp) {
            // The bitmap is centred horizontally and placed 40/31 of centerY down, below the
            // centre.
            canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY * 40 / 31, text1Paint);
        }
    }

    public void onSizeChanged(int w, int h) {
        // w / 2 is integer division before the float store, so an odd width of 301 still gives
        // 150.
        centerX = w / 2;
        centerY = w / 2;

        initResource();
    }
}
