/*
 * Checks SliderDAO against Robolectric's SQLite. create returns ids counting up from 1 and stores
 * the id on the slider, update matches rows by id, and getAllEntries returns rows sorted by index,
 * not by id.
 */
package com.velvarix.ajaury.dmxconnect.model.dao.sqlite;

import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SliderDAOTest {

    @Test
    public void createGivesIdsUpdateMatchesByIdAndEntriesComeSortedByIndex() throws Exception {
        SliderDAO dao = new SliderDAO(RuntimeEnvironment.getApplication());
        new SliderDAO(RuntimeEnvironment.getApplication()).close(); // closing another DAO leaves this one working
        Slider fifth = new Slider(5);
        Slider second = new Slider(1);
        // fifth is created first, so it gets id 1 even though its index is higher.
        assertEquals(1, dao.create(fifth));
        assertEquals(2, dao.create(second));
        assertEquals(2, second.getId());

        second.setValue(99);
        second.setName("Par");
        dao.update(second);
        Slider unsaved = new Slider(5);
        unsaved.setValue(7);
        dao.update(unsaved); // id -1 matches no row

        List<Slider> entries = dao.getAllEntries();
        assertEquals(2, entries.size());
        assertEquals(1, entries.get(0).getIndex());
        // Index 1 comes first even though its id is 2.
        assertEquals(2, entries.get(0).getId());
        assertEquals(99, entries.get(0).getValue());
        assertEquals("Par", entries.get(0).getName());
        assertEquals(5, entries.get(1).getIndex());
        // The index-5 row still holds 0, because the 7 set on the unsaved slider updated no row.
        assertEquals(0, entries.get(1).getValue());
    }
}
