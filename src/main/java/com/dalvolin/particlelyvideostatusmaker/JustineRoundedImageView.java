/*
 * Draws the image clipped to a rounded rectangle that fills the view. setCornerRadius stores the
 * radius and requests a redraw, and each onDraw rebuilds the clip path from the current size and
 * radius.
 */
package com.dalvolin.particlelyvideostatusmaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with rounded corners.
 */
public class JustineRoundedImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public JustineRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw, since it only cuts what is drawn after it.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
