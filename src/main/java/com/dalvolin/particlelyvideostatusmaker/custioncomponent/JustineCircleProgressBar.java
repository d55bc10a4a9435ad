/*
 * Draws a progress ring: a light grey full circle as the track, then a blue arc over it covering
 * progress out of max. Each setter stores its value and calls invalidate, so the next draw uses
 * it.
 */
package com.dalvolin.particlelyvideostatusmaker.custioncomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress ring: a grey track with the done part drawn over it clockwise from the top.
 */
public class JustineCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private float strokeWidth = 4;

    public JustineCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke falls outside the path, so insetting by half keeps the ring inside the
        // view: width 4 gives an inset of 2.
        float inset = strokeWidth / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(rect, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Angle 0 is at 3 o'clock, so -90 starts at the top; progress 25 of max 100 sweeps 90
        // degrees, a quarter ring.
        canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
    }
}
