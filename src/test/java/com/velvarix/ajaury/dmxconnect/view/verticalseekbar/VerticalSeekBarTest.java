/*
 * Lays out a bare VerticalSeekBar of 40 by 475 pixels with max 255 and drives it with synthetic
 * touches. It checks the mapping from y to progress, clamping beyond either end, that a gesture
 * starting away from the thumb is ignored, and that a move after ACTION_UP has no effect.
 */
package com.velvarix.ajaury.dmxconnect.view.verticalseekbar;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.touch;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

    @Test
    public void touchMapsToProgressClampsAndOnlyADragFromTheThumbMovesIt() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(255);
        parent.addView(bar);
        bar.layout(0, 0, 40, 475); // usable height 400, from y=45 (255) to y=445 (0)
        int[] reported = {-1};
        bar.setOnVerticalSeekBarChangeListener((seekBar, progress) -> reported[0] = progress);

        touch(bar, MotionEvent.ACTION_DOWN, 45); // far from the thumb at 0
        touch(bar, MotionEvent.ACTION_MOVE, 245);
        assertEquals(0, bar.getProgress());
        // The listener was not called either, so reported keeps its -1 sentinel.
        assertEquals(-1, reported[0]);

        touch(bar, MotionEvent.ACTION_DOWN, 445);
        // y=245 is 200 of the 400 pixels up from y=445, so 255 * 0.5 = 127.5 becomes 128.
        touch(bar, MotionEvent.ACTION_MOVE, 245);
        assertEquals(128, bar.getProgress());
        assertEquals(128, reported[0]);
        // y=0 lies above the track's top at 45 and clamps to 255; y=475 lies below 445 and clamps
        // to 0.
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(255, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 475);
        assertEquals(0, bar.getProgress());

        touch(bar, MotionEvent.ACTION_UP, 475);
        // After ACTION_UP the drag is over, so this move leaves the progress at 0.
        touch(bar, MotionEvent.ACTION_MOVE, 245);
        assertEquals(0, bar.getProgress());
    }
}
