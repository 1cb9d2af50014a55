/*
 * Keeps one paint for the track, the arc and the text, switching its style and colour inside each
 * onDraw; both setters invalidate, so a new value shows on the next frame.
 */
package com.zf.fivegame.browser.ui.myview.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading ring: a grey track with an arc of progress percent drawn over it, and the percentage in
 * the middle unless setShowProgressText(false).
 */
public class CircleProgressBar extends View {

    private int progress = 0;
    private boolean showProgressText = true;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the stroke's outer edge stays inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xF5, 0x6C, 0x2E));
        // Starts at -90, the top, and sweeps clockwise: progress 25 gives a 90-degree arc ending
        // at the right.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        if (showProgressText) {
            // FILL draws solid glyphs; the next onDraw sets STROKE again before the arcs, so the
            // order of these style changes matters.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + paint.getTextSize()) / 2 - half, paint);
        }
    }
}
