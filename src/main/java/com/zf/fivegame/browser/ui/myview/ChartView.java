/*
 * Draws a line chart from two parallel string arrays. The setters only store the arrays, so fresh
 * must be called afterwards to redraw. onDraw parses each value, scales it against the largest one
 * and joins the points from left to right.
 */
package com.zf.fivegame.browser.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Line chart of the wallet: one point per label, the value written above each point in the
 * DecimalFormat pattern given by setFormatBit, and the labels along the bottom.
 */
public class ChartView extends View {

    private String[] xLabel = new String[0];
    private String[] data = new String[0];
    private DecimalFormat format = new DecimalFormat("###");
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0xF5, 0x6C, 0x2E));
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setxLabel(String[] xLabel) {
        this.xLabel = xLabel;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    /**
     * An invalid pattern makes the DecimalFormat constructor throw; the default "###" prints whole
     * numbers, so 12.6 shows as 13.
     */
    public void setFormatBit(String formatBit) {
        this.format = new DecimalFormat(formatBit);
    }

    public void fresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only pairs present in both arrays are drawn, and every drawn data entry must parse as a
        // float.
        int count = Math.min(xLabel.length, data.length);
        float[] values = new float[count];
        // Max starts at 0, so a chart of zeros or negatives keeps max at 0 and every point sits on
        // the baseline.
        float max = 0;
        for (int i = 0; i < count; i++) {
            values[i] = Float.parseFloat(data[i]);
            max = Math.max(max, values[i]);
        }
        // A band of 1.5 text heights is kept above and below for the value and axis labels; height
        // 200 with 20px text gives top 30 and bottom 170.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float step = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            // Each point sits in the middle of an equal slot: width 300 over 3 points gives x at
            // 50, 150 and 250, and a value of 50 against a max of 100 lands at y 100.
            float x = getPaddingLeft() + step * (i + 0.5f);
            float y = max > 0 ? bottom - (bottom - top) * values[i] / max : bottom;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
            canvas.drawText(format.format(values[i]), x, y - textPaint.getTextSize() * 0.6f, textPaint);
            canvas.drawText(xLabel[i], x, getHeight() - getPaddingBottom() - textPaint.getTextSize() * 0.4f, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
