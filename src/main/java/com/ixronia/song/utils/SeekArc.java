/*
 * Draws and drives a circular seek bar. onSizeChanged fits a square arc rectangle inside the
 * padding, inset by the thumb radius so the thumb stays in bounds. onDraw paints the track, the
 * progress sweep and the thumb from that rectangle. Touches become an angle and then a progress
 * value through progressAt. updateProgress clamps that value, stores it, redraws and notifies the
 * listener, but only on a real change. setProgress takes the same path, flagged as not from the
 * user.
 */
package com.ixronia.song.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a full-circle track starting at twelve o'clock, the progress arc drawn
 * clockwise over it and a thumb at its end. Progress runs from 0 to 100; a touch sets the
 * progress of the angle it is at.
 */
public class SeekArc extends View {

    private static final int MAX = 100;
    /**
     * Canvas angles grow clockwise from three o'clock, so -90 degrees points straight up.
     */
    private static final int START_ANGLE = -90;
    private static final int TRACK_COLOR = 0xFFD0D0D0;
    private static final int PROGRESS_COLOR = 0xFF880E4F;

    /**
     * Only updateProgress assigns this field, so it stays within 0..MAX.
     */
    private int mProgress;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mThumbRadius;
    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 8 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(4 * density);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
        mThumbPaint.setColor(PROGRESS_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        // Example: a 200 by 100 px content box with an 8 px thumb radius gives a radius of 50 - 8
        // = 42, centred in the box.
        float radius = Math.min(width, height) / 2 - mThumbRadius;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        mArcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: progress 25 sweeps 90 degrees, so the arc ends at three o'clock.
        float sweepAngle = 360f * mProgress / MAX;
        canvas.drawArc(mArcRect, START_ANGLE, 360, false, mTrackPaint);
        canvas.drawArc(mArcRect, START_ANGLE, sweepAngle, false, mProgressPaint);
        // This uses the same angle at which the sweep ends. cos and sin on the canvas's downward y
        // axis place the thumb on the circle there, so progress 25 gives 0 radians and the thumb
        // sits at the rectangle's right edge.
        double thumbAngle = Math.toRadians(START_ANGLE + sweepAngle);
        float radius = mArcRect.width() / 2;
        canvas.drawCircle(mArcRect.centerX() + (float) (radius * Math.cos(thumbAngle)),
                mArcRect.centerY() + (float) (radius * Math.sin(thumbAngle)), mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture while the finger circles the
                // arc; stopTracking releases this on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnSeekArcChangeListener != null) {
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                stopTracking();
                return true;
            // A cancelled gesture keeps the last progress set by MOVE and ignores the cancel
            // coordinates.
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void stopTracking() {
        getParent().requestDisallowInterceptTouchEvent(false);
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * The progress of the angle of (x, y) around the centre, clockwise from twelve o'clock.
     */
    private int progressAt(float x, float y) {
        // atan2 gives -180..180 degrees from three o'clock with y pointing down. Subtracting
        // START_ANGLE adds 90, which makes twelve o'clock 0. Example: a touch straight left of
        // centre gives 180 + 90 = 270, which is progress 75.
        double angle = Math.toDegrees(Math.atan2(y - mArcRect.centerY(), x - mArcRect.centerX())) - START_ANGLE;
        // Only the upper-left quarter goes negative. Example: atan2 -135 plus 90 is -45, plus 360
        // is 315, giving 87.5, which rounds to 88.
        if (angle < 0) {
            angle += 360;
        }
        // Just left of twelve o'clock can round to 100 and just right of it to 0, so the result
        // stays within 0..MAX.
        return (int) Math.round(angle * MAX / 360);
    }

    private void updateProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(MAX, progress));
        // Returning early here means repeated MOVE events at the same angle neither redraw nor
        // call the listener.
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        invalidate();
        if (mOnSeekArcChangeListener != null) {
            mOnSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        mOnSeekArcChangeListener = listener;
    }
}
