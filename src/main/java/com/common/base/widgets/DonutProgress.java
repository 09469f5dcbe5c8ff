/*
 * Custom view drawing a ring progress indicator. setProgress clamps and stores the value and
 * requests a redraw. onDraw paints a full background ring, then a clockwise arc for the finished
 * share.
 */
package com.common.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress out of 100 (the app's copy of CircleProgress' DonutProgress): a grey ring with
 * the finished part drawn clockwise from the top.
 */
public class DonutProgress extends View {
    public final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringRect = new RectF();
    public int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 4 dp wide, for example 4 * 2.75 = 11 px at density 2.75.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(stroke);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0. invalidate schedules the redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = finishedPaint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke width keeps the whole stroked ring inside the view
        // bounds.
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(ringRect, 0, 360, false, unfinishedPaint);
        // Starts at -90 degrees, the top, and sweeps progress * 3.6 degrees, so 25 gives a
        // 90-degree quarter.
        canvas.drawArc(ringRect, -90, progress * 360F / 100, false, finishedPaint);
    }
}
