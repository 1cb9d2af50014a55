/*
 * Lets the user move an image under a fixed, centred frame, then copies the framed part out as a
 * bitmap. placeImage sets the frame and the image bounds from the view size, the crop size and the
 * image size. Touch moves shift those bounds, and getCropImage draws them offset by the frame. The
 * drawable's bounds are the only record of where the image sits, so drawing, dragging and cropping
 * always agree.
 */
package com.zf.fivegame.browser.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Avatar cropper: a crop frame of the given size sits in the middle of the view over the image,
 * which is scaled to fit the view (at least covering the frame) and can be dragged under the frame.
 * getCropImage returns what lies inside the frame.
 */
public class CropImageView extends View {

    private Drawable drawable;
    private int cropWidth;
    private int cropHeight;
    private Rect frame = new Rect();
    private Paint framePaint = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        // Placement needs the view size, so before the first layout this does nothing and
        // onSizeChanged places the image later.
        placeImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        placeImage();
    }

    private void placeImage() {
        if (drawable == null || getWidth() == 0) {
            return;
        }
        // The frame is clamped to the view, so a crop size larger than the view shrinks to the
        // view's size.
        int w = Math.min(cropWidth, getWidth());
        int h = Math.min(cropHeight, getHeight());
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The scale fits the image in the view, or is raised to cover the frame if that needs
        // more. Example: view 1080 × 1920, crop 600 × 600, image 400 × 300. Fit is min(2.7, 6.4) =
        // 2.7 and cover is max(1.5, 2.0) = 2.0, so the scale is 2.7. The image becomes 1080 × 810
        // at (0, 555, 1080, 1365), around the frame (240, 660, 840, 1260).
        float scale = Math.max(Math.min(getWidth() / dw, getHeight() / dh), Math.max(w / dw, h / dh));
        int iw = Math.round(dw * scale);
        int ih = Math.round(dh * scale);
        drawable.setBounds((getWidth() - iw) / 2, (getHeight() - ih) / 2, (getWidth() + iw) / 2, (getHeight() + ih) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            Rect b = drawable.copyBounds();
            // The image moves with the finger but never uncovers part of the frame.
            int dx = Math.max(frame.right - b.right, Math.min(frame.left - b.left, Math.round(event.getX() - lastX)));
            // The same clamp, vertically. Horizontally in the example above, bounds 0..1080 and
            // frame 240..840 hold dx between -240 and 240, so a 300-pixel drag to the right moves
            // 240.
            int dy = Math.max(frame.bottom - b.bottom, Math.min(frame.top - b.top, Math.round(event.getY() - lastY)));
            b.offset(dx, dy);
            drawable.setBounds(b);
            invalidate();
        }
        // Updated on every event, DOWN included, so the first move is measured from where the
        // finger landed, not from an earlier touch.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public Bitmap getCropImage() {
        // The output is frame-sized in view pixels, not in the image's own resolution. It needs a
        // drawable to have been set and the view to have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas puts the frame's top-left corner at the bitmap's origin, so only the
        // framed part of the drawable lands on it.
        canvas.translate(-frame.left, -frame.top);
        drawable.draw(canvas);
        return bitmap;
    }
}
