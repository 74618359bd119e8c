/*
 * Opens MainActivity and checks the starting layout. The RecyclerView holds 48 items laid out
 * horizontally. The first row shows a one-based index, zero in both DMX and percentage form, the
 * default name, and a seek bar whose maximum is 255.
 */
package com.velvarix.ajaury.dmxconnect;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.view.verticalseekbar.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.row;
import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.text;
import static org.junit.Assert.assertEquals;

/** The console opens with its 48 faders side by side. */
@RunWith(RobolectricTestRunner.class)
public class OpenConsoleTest {

    @Test
    public void showsFortyEightLabelledFadersSideBySide() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(48, list.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL,
                ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        View first = row(activity, 0);
        // Adapter position 0 is labelled "1": the shown index is one-based while slider indices
        // start at 0.
        assertEquals("1", text(first, R.id.slider_index));
        assertEquals(activity.getString(R.string.dmx_value, 0), text(first, R.id.slider_value_dmx));
        assertEquals(activity.getString(R.string.percentage_value, 0),
                text(first, R.id.slider_value_percentage));
        // No name has been set, so the label falls back to "Slider" plus the one-based index.
        assertEquals("Slider 1", text(first, R.id.slider_name));
        assertEquals(255, ((VerticalSeekBar) first.findViewById(R.id.slider_seekbar)).getMax());
    }
}
