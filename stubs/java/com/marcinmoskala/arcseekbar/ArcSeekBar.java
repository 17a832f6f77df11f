/*
 * Stand-in for the arcseekbar library's ArcSeekBar: a half-circle arc across the view, filled up to
 * the progress. A touch on the view sets the progress at the touch's angle about the arc's centre;
 * every change of progress, by touch or by setProgress, calls the listener.
 * XML attributes: app:maxProgress (default 100) and app:progress (default 0).
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int maxProgress;
    private int progress;
    private ProgressListener listener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcSeekBar);
        maxProgress = a.getInt(R.styleable.ArcSeekBar_maxProgress, 100);
        progress = a.getInt(R.styleable.ArcSeekBar_progress, 0);
        a.recycle();
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(255, 64, 129));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
        if (listener != null) {
            listener.invoke(this.progress);
        }
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = backgroundPaint.getStrokeWidth();
        float radius = Math.max(1, Math.min(w / 2f, h) - pad);
        arc.set(w / 2f - radius, h - radius, w / 2f + radius, h + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arc, 180, 180, false, backgroundPaint);
        canvas.drawArc(arc, 180, 180f * progress / maxProgress, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        // 0 at the arc's left end, pi at its right end.
        double angle = Math.atan2(arc.centerY() - event.getY(), arc.centerX() - event.getX());
        angle = Math.max(0, Math.min(Math.PI, angle < -Math.PI / 2 ? angle + 2 * Math.PI : angle));
        setProgress((int) Math.round(angle / Math.PI * maxProgress));
        return true;
    }
}
