package com.altarel.clearprocesses.MyUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its progress, out of MyConstants.freeze_progressmax, as a ring around its
 * text.
 */
public class RoundProgressTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public RoundProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(getCurrentTextColor());
    }

    /**
     * Moves the ring from its current progress to the given one over ms milliseconds. It may be
     * called from any thread; the animation runs on the view's own thread.
     */
    public void setProgressNotInUiThread(final int progress, final int ms) {
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofInt(RoundProgressTextView.this.progress, progress);
                animator.setDuration(ms);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RoundProgressTextView.this.progress = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, -90, 360f * progress / MyConstants.freeze_progressmax, false, paint);
        super.onDraw(canvas);
    }
}
