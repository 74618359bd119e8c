package com.velvarix.ajaury.dmxconnect.view.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Extension of the SeekBar with custom changes to make it vertical and
 * touch sensed.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Maximum distance in pixels between the touch point and the thumb for a press to grab the
     * thumb.
     */
    private static final int DISTANCE_ALLOWED_FROM_THUMB_CENTER = 200;
    private boolean isThumbSelected = false;
    private VerticalSeekBarChangeListener mOnChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        // Width and height are swapped because the bar is drawn as a horizontal SeekBar turned on
        // its side.
        super.onSizeChanged(h, w, oldH, oldW);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measures with swapped specs, then swaps the result back so the parent sees a tall view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 turns the track upward. The translate pulls it back into view, so
        // progress 0 sits at the bottom.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int maxValue = this.getMax();

        float yPos = event.getY();
        int seekBarHeight = getHeight();
        // Offset is the extra size at the top of the SeekBar which is not available to the user
        int offset = 45;
        // Height of the SeekBar actually available to the user
        float totalVirtualHeight = seekBarHeight - 75;

        // Example with height 475 (usable 400) and max 255: y=45 gives 255, y=445 gives 0, y=245
        // gives 128. Touches in the top 45 or bottom 30 pixels are clamped.
        int newProgress = maxValue - (int) ( maxValue * (yPos - offset)  / totalVirtualHeight );

        if (newProgress > maxValue) {
            newProgress = this.getMax();
        } else if (newProgress  < 0) {
            newProgress = 0;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int previousProgress = this.getProgress();
                int deltaProgress = Math.abs(previousProgress - newProgress);
                // Converts the progress gap to pixels assuming 256 steps. With height 800, a gap
                // of 64 gives 200, which is not below the limit, so the thumb is not grabbed.
                int distance = getHeight() * deltaProgress / 256;
                // Select thumb only when the finger is on it
                selectThumb(distance < DISTANCE_ALLOWED_FROM_THUMB_CENTER);
                break;

            case MotionEvent.ACTION_UP:
                selectThumb(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isThumbSelected) {
                    // Progress only follows a drag that began on the thumb; a tap elsewhere never
                    // moves it.
                    setProgress(newProgress);
                    if (mOnChangeListener != null) {
                        mOnChangeListener.onVerticalSeekBarProgressChange(this, newProgress );
                    }
                }
                break;

            default:
                break;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Set the flag isThumbSelected
     * @param pIsSelected Represents the new value
     */
    private void selectThumb(boolean pIsSelected) {
        // While the thumb is held, the parent cannot take over the gesture, for example to scroll.
        getParent().requestDisallowInterceptTouchEvent(pIsSelected);
        this.isThumbSelected = pIsSelected;
    }

    @Override
    public void invalidate() {
        // A redraw request re-applies the swapped size through onSizeChanged, then redraws.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        super.invalidate();
    }

    /**
     * Register for the listener.
     * @param pListener The listener
     */
    public void setOnVerticalSeekBarChangeListener(VerticalSeekBarChangeListener pListener) {
        this.mOnChangeListener = pListener;
    }
}
