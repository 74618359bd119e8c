/*
 * Drives the first row's VerticalSeekBar with synthetic touches and checks that the value reaches
 * the seek bar, the shared console slider, both value labels and the database. The first gesture
 * starts away from the thumb and must change nothing. The second starts at the thumb and drags it
 * to the middle of the track.
 */
package com.velvarix.ajaury.dmxconnect;

import android.view.MotionEvent;
import android.view.View;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.model.dao.sqlite.SliderDAO;
import com.velvarix.ajaury.dmxconnect.view.verticalseekbar.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.row;
import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.text;
import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.touch;
import static org.junit.Assert.assertEquals;

/** A drag from the thumb sets the value, shows it and saves it. */
@RunWith(RobolectricTestRunner.class)
public class MoveFaderTest {

    @Test
    public void dragFromTheThumbSetsShowsAndSavesTheValue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View first = row(activity, 0);
        VerticalSeekBar fader = first.findViewById(R.id.slider_seekbar);
        int height = fader.getHeight();

        // A press at the top is far from the thumb, which sits at the bottom (0): nothing moves.
        touch(fader, MotionEvent.ACTION_DOWN, 45);
        touch(fader, MotionEvent.ACTION_MOVE, 45);
        touch(fader, MotionEvent.ACTION_UP, 45);
        assertEquals(0, MainActivity.sConsole.getSlider(0).getValue());

        // y = height - 30 is the bottom end of the usable track, where progress 0 places the
        // thumb, so this press starts a drag.
        touch(fader, MotionEvent.ACTION_DOWN, height - 30);
        // The track runs from y=45 (255) down to y=height-30 (0), so its usable length is
        // height-75 and its midpoint maps to 128; for a height of 475 that is y=245.
        touch(fader, MotionEvent.ACTION_MOVE, 45 + (height - 75) / 2f);
        touch(fader, MotionEvent.ACTION_UP, 45 + (height - 75) / 2f);

        assertEquals(128, fader.getProgress());
        assertEquals(128, MainActivity.sConsole.getSlider(0).getValue());
        assertEquals(activity.getString(R.string.dmx_value, 128), text(first, R.id.slider_value_dmx));
        // 128 of 255 is 50.19 percent, shown as 50 because percentages truncate.
        assertEquals(activity.getString(R.string.percentage_value, 50),
                text(first, R.id.slider_value_percentage));
        assertEquals(128, new SliderDAO(activity).getAllEntries().get(0).getValue());
    }
}
