// Stand-in for the CircularCounter widget: three concentric arcs, each with its own width, colour
// and value (100 a full circle).
package com.db.circularcounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCounter extends View {

    private final Paint[] paints = {new Paint(Paint.ANTI_ALIAS_FLAG),
            new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    private final int[] values = new int[3];
    private final RectF bounds = new RectF();

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint paint : paints) {
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    private CircularCounter width(int arc, float width) {
        paints[arc].setStrokeWidth(width);
        return this;
    }

    private CircularCounter color(int arc, int color) {
        paints[arc].setColor(color);
        return this;
    }

    public CircularCounter setFirstWidth(float width) {
        return width(0, width);
    }

    public CircularCounter setSecondWidth(float width) {
        return width(1, width);
    }

    public CircularCounter setThirdWidth(float width) {
        return width(2, width);
    }

    public CircularCounter setFirstColor(int color) {
        return color(0, color);
    }

    public CircularCounter setSecondColor(int color) {
        return color(1, color);
    }

    public CircularCounter setThirdColor(int color) {
        return color(2, color);
    }

    public void setValues(int first, int second, int third) {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = 0;
        for (int i = 0; i < 3; i++) {
            inset += paints[i].getStrokeWidth() / 2;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A full circle here is always 100 and no number or text is drawn, while the library's
            // widget takes its range and centre text from its attributes.
            canvas.drawArc(bounds, -90, Math.min(values[i], 100) * 3.6f, false, paints[i]);
            inset += paints[i].getStrokeWidth() / 2;
        }
    }
}
