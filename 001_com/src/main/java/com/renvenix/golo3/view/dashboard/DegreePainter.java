/*
 * Draws the numeric labels of a gauge, spaced evenly around a circle. onSizeChanged must run first
 * to set the radius and centre. Each label's angle is measured clockwise from 12 o'clock and
 * turned into x and y with sin and -cos. getOffsetX then shifts the text horizontally by side,
 * with fixed nudges for a few particular labels.
 */
package com.renvenix.golo3.view.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 角度.
 */
public class DegreePainter {

    private Paint paint;
    private int color;
    private float textSize;
    private float margin;
    private float pading;
    private int width;
    private float r;
    private float centerX;
    private float offsetY;
    private int plusDegree;
    private Context context;
    private float offsetX;
    private String[] degrees;
    private int anglePadding = DashBoardView.ANGLE_TEXT;

    /**
     * textSize goes through pixelsToSp here. margin is still in dp until initProperty converts it.
     */
    public DegreePainter(String[] degrees, int color, int textSize,
            int margin, int plusDegree, Context context) {
        this.textSize = DashBoardView.pixelsToSp(context, textSize);
        this.context = context;
        this.degrees = degrees;
        this.plusDegree = plusDegree;
        this.margin = margin;
        this.color = color;
        initProperty();
        initPainter();
    }

    /**
     * The extra padding is added to the ANGLE_TEXT base, e.g. 234 + 28 = 262 for the temp inside
     * labels.
     */
    public DegreePainter(String[] degrees, int color, int textSize,
            int margin, int plusDegree, int anglePadding, Context context) {
        this(degrees, color, textSize, margin, plusDegree, context);
        this.anglePadding += anglePadding;
    }

    /**
     * Defaults for outer labels. A negative margin makes the radius larger than with a zero
     * margin.
     */
    public DegreePainter(String[] degrees, int color, Context context) {
        this(degrees, color, 25, -45, 0, context);
    }

    private void initProperty() {
        margin = DashBoardView.getSizeInPixels(margin, context);
        pading = DashBoardView.getSizeInPixels(95, context);
        // Offsets grow with text size. offsetY moves the baseline down by 0.45 of the text size.
        offsetX = 2.3f * textSize / 10;
        offsetY = 4.5f * textSize / 10;
    }

    private void initPainter() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        int size = degrees.length;
        for (int i = 0; i < size; i++) {
            // The step is integer division before it is multiplied by i. For 12 outside speed
            // labels, (252 + 0 + 10) / 11 = 23, so the labels sit at 234, 257, and so on up to
            // 487, which is 127 mod 360.
            float d = ((DashBoardView.ANGLE_END + plusDegree + (size - 2))
                    / (size - 1) * i)
                    + anglePadding;
            // centerX is also used for y because the gauge is a width-by-width square. The radial
            // parts are truncated to int.
            canvas.drawText(degrees[i], centerX + getOffsetX(i, d)
                    + (int) (r * Math.sin(Math.toRadians(d))), centerX
                    + offsetY - (int) (r * Math.cos(Math.toRadians(d))), paint);
        }
    }

    /**
     * Labels on the left half (d mod 360 above 180) shift left by half their estimated width,
     * labels on the right half by twice it, and labels exactly at the top or bottom by one width.
     * Arrays are told apart by length: 8 for speed inside, rotate and temp outside, 12 for speed
     * outside, 6 for temp inside.
     */
    private float getOffsetX(int i, float d) {
        int length = degrees[i].length();
        if (d % 360 > 180) {
            if (degrees.length == 8 && degrees[i].equals("60")) {
                return -offsetX * length / 2
                        - DashBoardView.getSizeInPixels(8, context);
            } else if (degrees.length == 12 && degrees[i].equals("100")) {
                return -offsetX * length / 2
                        - DashBoardView.getSizeInPixels(9, context);
            } else if (degrees.length == 6 && degrees[i].equals("140")) {
                return -offsetX * length / 2
                        - DashBoardView.getSizeInPixels(4, context);
            }
            return -offsetX * length / 2;
        } else if (d % 360 < 180 && d % 360 != 0) {
            if (degrees.length == 8 && degrees[i].equals("80")) {
                return -offsetX * length / 2
                        - DashBoardView.getSizeInPixels(8, context);
            } else if (degrees.length == 12 && degrees[i].equals("120")) {
                return -offsetX * length * 2
                        + DashBoardView.getSizeInPixels(9, context);
            } else if (degrees.length == 6 && degrees[i].equals("180")) {
                return -offsetX * length * 2
                        + DashBoardView.getSizeInPixels(4, context);
            }
            return -offsetX * length * 2;
        }
        
        return -offsetX * length;
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        initSize();
    }

    private void initSize() {
        // Radius is half the width minus 95dp padding and the margin on each side.
        r = (width - (pading + margin) * 2) / 2;
        centerX = width / 2;
    }
}
