/*
 * Checks that sliders persist across launches. The first MainActivity setup writes 48 default rows
 * to SQLite, and value and name changes made through the activity's callbacks are saved. After the
 * static console is cleared, a second activity shows the saved value and name again, while a row
 * with no stored name shows its default label.
 */
package com.velvarix.ajaury.dmxconnect;

import android.view.View;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;
import com.velvarix.ajaury.dmxconnect.model.dao.sqlite.SliderDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.row;
import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The first launch stores the default sliders, a later launch puts them back. */
@RunWith(RobolectricTestRunner.class)
public class KeepFadersTest {

    @Test
    public void firstLaunchStoresDefaultsAndALaterLaunchRestoresThem() {
        ActivityController<MainActivity> firstLaunch =
                Robolectric.buildActivity(MainActivity.class).setup();
        List<Slider> stored = new SliderDAO(firstLaunch.get()).getAllEntries();
        assertEquals(48, stored.size());
        // Row 47 holds index 47, value 0 and a null name, so defaults are stored with no name
        // rather than with the visible "Slider N" label.
        assertEquals(47, stored.get(47).getIndex());
        assertEquals(0, stored.get(47).getValue());
        assertNull(stored.get(47).getName());

        firstLaunch.get().onSliderValueChanged(2, 200);
        firstLaunch.get().onNameChanged(2, "Spot");
        firstLaunch.pause().stop().destroy();
        // Clearing the static sConsole makes the next launch rebuild the console from the database
        // instead of reusing the one still in memory.
        MainActivity.sConsole = null; // a new process

        MainActivity laterLaunch = Robolectric.buildActivity(MainActivity.class).setup().get();
        View third = row(laterLaunch, 2);
        assertEquals(laterLaunch.getString(R.string.dmx_value, 200), text(third, R.id.slider_value_dmx));
        assertEquals("Spot", text(third, R.id.slider_name));
        // Position 1 was never renamed, so its null name falls back to "Slider" plus the position
        // plus one.
        assertEquals("Slider 2", text(row(laterLaunch, 1), R.id.slider_name));
    }
}
