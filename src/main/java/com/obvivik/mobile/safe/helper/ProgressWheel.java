/*
 * Draws a white quarter-circle stroke that turns while spinning is set, redrawing itself frame by
 * frame.
 */
package com.obvivik.mobile.safe.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc: spin() starts the spin, stopSpinning() stops it.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = false;
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.WHITE);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the centred stroke inside the view.
        bounds.set(10, 10, getWidth() - 10, getHeight() - 10);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // 8 degrees per frame makes a full turn every 45 frames; the modulo keeps the angle
            // below 360.
            angle = (angle + 8) % 360;
            // Each spinning draw schedules the next, so the loop ends on the first draw after
            // stopSpinning.
            postInvalidateOnAnimation();
        }
    }
}
