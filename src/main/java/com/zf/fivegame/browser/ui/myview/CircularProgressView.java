/*
 * Draws a ring-shaped progress indicator. It paints a full background circle, then an arc that
 * starts at the top and sweeps counterclockwise. setProgress turns a 0 to 100 value into negative
 * degrees and invalidates the view, and onDraw reads those degrees. startAnim drives setProgress
 * through an ObjectAnimator on the "progress" property. The isStartAnim flag, set by startAnim and
 * resumeAnimator and cleared by pauseAnimator, decides whether reaching 100 calls the listener's
 * onEnd. Ring width, title and color are read from styled attributes, but onDraw reassigns the
 * ring color from a resource on every pass.
 */
package com.zf.fivegame.browser.ui.myview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zf.fivegame.browser.R;

public class CircularProgressView extends View {

    private Context context;

    protected final Paint paint;
    /**
     * Turns a percentage into a sweep in degrees. For example, 50 becomes -180, and the minus sign
     * makes the arc run counterclockwise.
     */
    public static final int PROGRESS_FACTOR = -360;
    /**
     * ObjectAnimator finds setProgress through this property name. Renaming the setter, or letting
     * it be stripped, would stop the animation from updating the view.
     */
    public static final String PROGRESS_PROPERTY = "progress";
    private boolean isStartAnim = false;
    private LinearGradient shader;

    protected int ringColor;
    protected int ringWidth;
    protected String progressTitle;
    /**
     * The sweep angle in degrees, from 0 down to -360 for inputs from 0 to 100.
     */
    protected float progress;
    protected final RectF arcElements;
    private Rect rec;

    private AnimatorSet animation;
    private ObjectAnimator progressAnimation;

    private OnAnimatorListener listener;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CircularProgressView);

        // Width defaults to 20 px.
        ringColor = a.getColor(R.styleable.CircularProgressView_cpv_ringColor, 0);
        ringWidth = (int) a.getDimension(R.styleable.CircularProgressView_cpv_ringWidth, 20);
        progressTitle = a.getString(R.styleable.CircularProgressView_cpv_progressTitle);
        a.recycle();

        progress = 0;

        paint = new Paint();
        paint.setAntiAlias(true);

        arcElements = new RectF();
        rec = new Rect();
        this.context = context;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Worked example: a 300 by 200 canvas with ringWidth 20 gives outerSize 100, arcSize 90,
        // arcSquareX 60, arcSquareY 10 and offset 10. The arc rectangle is then (70, 20, 230,
        // 180). ringWidth / 2 is integer division, so a width of 21 gives an offset of 10.
        float outerSize = (Math.min(canvas.getHeight(), canvas.getWidth())) / 2;
        float arcSize = outerSize - (ringWidth / 2);
        float arcSquareX = ((canvas.getWidth() - (arcSize * 2)) / 2);
        float arcSquareY = ((canvas.getHeight() - (arcSize * 2)) / 2);
        float offset = ringWidth / 2;

        // 画出背景
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcElements.set(arcSquareX + offset, arcSquareY + offset, arcSquareX
                + (arcSize * 2) - offset, arcSquareY + (arcSize * 2) - offset);
        // The color resource is read as a string and parsed, so it has to be in a form that
        // Color.parseColor accepts.
        paint.setColor(Color.parseColor(context.getString(R.color.no_click_bg_color)));
        canvas.drawArc(arcElements, 0, 360, false, paint);

        // 画出圆形进度条
        ringColor = Color.parseColor(context.getString(R.color.circle_second_color));  // 如果要使用自定义颜色功能，把这行注释掉
        // Because of the assignment above, the gradient branch runs only if the resource color
        // parses to 0.
        if (ringColor != 0) {
            paint.setColor(ringColor);
            // -90 is 12 o'clock. A progress of 25 stores -90, so the arc runs from the top to 9
            // o'clock.
            canvas.drawArc(arcElements, -90, -progress, false, paint);
        } else {
            // The gradient spans the arcSquareY and arcSize values of the first draw that reaches
            // this branch. Later size changes keep that first span, and the shader stays set on
            // the shared paint afterwards.
            if (shader == null) { //这个只new一次就好
                shader = new LinearGradient(0, arcSquareY, 0, arcSquareY + (arcSize * 2),
                        new int[] { Color.parseColor(context.getString(R.color.no_click_bg_color)),
                                Color.parseColor(context.getString(R.color.circle_second_color)) },
                        null, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
            canvas.drawArc(arcElements, -90, -progress, false, paint);
        }
    }

    /**
     * Converts sp to pixels using the display metrics. For example, 10 sp at a scaled density of
     * 2.0 gives 20 px.
     */
    private float spToPx(int scalePixels) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                scalePixels, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Converts dp to pixels using the display metrics. For example, 10 dp at a density of 3.0
     * gives 30 px.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    public float getProgress() {
        Log.i("CircularProgressView","progress : " + progress);
        Log.i("CircularProgressView","progress / PROGRESS_FACTOR : " + progress / PROGRESS_FACTOR);
        // This returns a fraction, not a percentage. After setProgress(50), it returns 0.5.
        return Math.abs(progress / PROGRESS_FACTOR);
    }

    //这里设置比例,例如获取百分比设置progress为85,直接将85作为参数传入,即可显示百分之85的旋转弧度
    @Keep
    public void setProgress(float progress) {
        // For example, 85 becomes -306 degrees.
        this.progress = PROGRESS_FACTOR * progress / 100;

        // Fires only when the value is exactly 100 while the animation runs; a linear animator
        // reaches endPos exactly. Without a listener nothing is told.
        if (progress == 100 && getAnimStatus() && listener != null)
            listener.onEnd();

        // Schedules onDraw, which is where the new sweep is actually painted.
        invalidate();
    }

    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidate();
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public int getRingWidth() {
        return ringWidth;
    }

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
        invalidate();
    }

    public void startAnim(float startPos, float endPos, long dura) {
        // Builds a new AnimatorSet on every call; an animation already running is cancelled first.
        if (animation != null) {
            animation.cancel();
        }
        // Building a new set and animator here is why a restart never reuses an animator that was
        // already cancelled.
        initAnim(startPos, endPos, dura);
        animation.play(progressAnimation);
        animation.start();
        // The flag is set only after start(), so any setProgress call made during start() sees the
        // previous flag value.
        isStartAnim = true;
    }

    private void initAnim(float startPos, float endPos, long dura) {
        animation = new AnimatorSet();
        // The start and end positions are percentages, and each frame passes them to setProgress,
        // which does the degree conversion.
        progressAnimation = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, startPos, endPos);
        progressAnimation.setDuration(dura);
        progressAnimation.setInterpolator(new LinearInterpolator());
    }

    /*
     * 动画重播，把之前的动画取消掉，动画值设置为新值进行播放
     */
    public void restartAnim(float startPos, float endPos, long dura) {
        // startAnim must have been called at least once before this, because both fields are
        // dereferenced without a check.
        animation.cancel();
        progressAnimation.cancel();
        startAnim(startPos, endPos, dura);
    }

    public void setOnAnimatorListener(OnAnimatorListener listener) {
        this.listener = listener;
    }

    /**
     * Animator.pause and resume need API 19 or later. The listener, if set, is told.
     */
    public void pauseAnimator() {
        // Before the first startAnim there is no animator, so the call does nothing and the
        // listener is not told.
        if (progressAnimation != null) {
            progressAnimation.pause();
            animation.pause();
            // Clearing the flag stops setProgress from calling onEnd while the animation is
            // paused.
            isStartAnim = false;
            if (listener != null)
                listener.onPause();
        }
    }

    public void resumeAnimator() {
        if (progressAnimation != null) {
            progressAnimation.resume();
            animation.resume();
            // Setting the flag again lets a later frame that reaches 100 call onEnd.
            isStartAnim = true;
            if (listener != null)
                listener.onResume();
        }
    }

    public boolean getAnimStatus() {
        return isStartAnim;
    }

    /**
     * In this view, only pauseAnimator, resumeAnimator and setProgress call into the listener,
     * through onPause, onResume and onEnd.
     */
    public interface OnAnimatorListener {
        public void onStart();

        /*
         * 当手动调用pauseAnimator时调用该方法
         */
        public void onPause();

        /*
         * 当手动调用resumeAnimator时调用该方法，与pauseAnimator是成对调用的
         */
        public void onResume();

        public void onCancel();

        /*
         * 动画运行中进度达到100时调用该方法
         */
        public void onEnd();
    }
}
