/*
 * Small working replacement for the LVCircularRing loading view: it draws a ring in the view colour
 * with a quarter-circle bar over it in the bar colour.
 */
package com.ldoublem.loadingviewlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar stays a fixed quarter arc from twelve to three o'clock, unlike the library's ring, whose
 * bar spins while animated.
 */
public class LVCircularRing extends View {
    private final Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStyle(Paint.Style.STROKE);
        viewPaint.setColor(Color.LTGRAY);
        barPaint.setColor(Color.DKGRAY);
    }

    public void setViewColor(int color) {
        viewPaint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        viewPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, viewPaint);
        canvas.drawArc(bounds, -90, 90, false, barPaint);
    }
}
