/*
 * Loads the shared slider console, keeps it in step with the SQLite slider table, shows the slider
 * list fragment and starts the Art-Net sender. On first run the console's default sliders are
 * written to the database. On later runs the stored sliders replace the defaults at their stored
 * index. Edits reported back by the fragment change the console slider first and are then
 * persisted through the same DAO, which is closed in onDestroy.
 */
package com.velvarix.ajaury.dmxconnect.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.velvarix.ajaury.dmxconnect.R;
import com.velvarix.ajaury.dmxconnect.controller.artnet.ArtNetGenerator;
import com.velvarix.ajaury.dmxconnect.controller.sliders.recyclerview.SliderRecyclerViewFragment;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Console;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.DMXChannel;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;
import com.velvarix.ajaury.dmxconnect.model.dao.sqlite.SliderDAO;

import java.util.List;

public class MainActivity
        extends FragmentActivity
        implements SliderRecyclerViewFragment.OnSliderDataChangedListener {

    private static final String TAG = "MyDebugger-MainActivity";

    /**
     * Static, so it outlives a recreated activity and is also read by the Art-Net sender thread to
     * build each packet.
     */
    public static Console sConsole;
    private ArtNetGenerator mArtNetGenerator;
    private SliderDAO mSliderDAO;
    private SliderRecyclerViewFragment mSlidersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (sConsole == null) {
            sConsole = new Console();
        }

        mSliderDAO = new SliderDAO(getApplicationContext());
        List<Slider> loadedSliders = mSliderDAO.getAllEntries();
        Slider[] consoleSliders = sConsole.getSliders();

        // An empty table is taken to mean first launch, so every default slider is inserted once;
        // otherwise nothing is inserted here.
        if (loadedSliders.size() == 0) {
            // The app is newly installed
            for (Slider slider : consoleSliders) {
                mSliderDAO.create(slider);
            }
        } else {
            // The app has been launch before
            // On remplace les sliders par défaut du console par les sliders lu dans la base de donnée
            for (Slider loadedSlider : loadedSliders) {
                int loadedSliderIndex = loadedSlider.getIndex();
                // Stored sliders whose index falls outside the console array are ignored; for
                // example, an index equal to consoleSliders.length is skipped.
                if (loadedSliderIndex >= 0 && loadedSliderIndex < consoleSliders.length) {
                    consoleSliders[loadedSliderIndex] = loadedSlider;
                }
            }
        }

        // Add the slider fragment to the layout
        FragmentManager fm = getSupportFragmentManager();
        mSlidersFragment = (SliderRecyclerViewFragment)
                fm.findFragmentById(R.id.sliders_recycler_view_fragment_container);

        // After a configuration change the FragmentManager restores the fragment into its
        // container, so a new one is added only when none is found; adding unconditionally would
        // stack a second list.
        if (mSlidersFragment == null) {
            mSlidersFragment = new SliderRecyclerViewFragment();
            fm.beginTransaction()
                    .add(R.id.sliders_recycler_view_fragment_container, mSlidersFragment)
                    .commit();
        }

        // Must run after sConsole is set, because the sender thread started by the first
        // getInstance call reads MainActivity.sConsole on every packet.
        mArtNetGenerator = ArtNetGenerator.getInstance(this);
    }


    @Override
    protected void onDestroy() {
        mSliderDAO.close();
        super.onDestroy();
    }


    @Override
    public void onSliderValueChanged(int sliderIndex, int newValue) {
        Slider slider;
        try {
            // An invalid index throws before setValue, so neither the console nor the database is
            // changed.
            slider = sConsole.getSlider(sliderIndex);
            slider.setValue(newValue);
            mSliderDAO.update(slider);
        } catch (DMXChannel.InvalidSliderIndexException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onNameChanged(int sliderIndex, String newSliderName) {
        Slider slider;
        try {
            slider = sConsole.getSlider(sliderIndex);
            slider.setName(newSliderName);
            mSliderDAO.update(slider);
        } catch (DMXChannel.InvalidSliderIndexException e) {
            Log.e(TAG, "onActivityResult: Slider Index OutOfBound", e);
            e.printStackTrace();
        }
        // Runs even when the index was invalid, so the row is redrawn from whatever the console
        // now holds.
        mSlidersFragment.notifyItemChanged(sliderIndex);
    }
}
