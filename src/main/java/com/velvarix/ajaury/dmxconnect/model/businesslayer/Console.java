/*
 * Owns the fixed set of 48 sliders, each created in the constructor with its array position as its
 * index. Callers reach them through getSliders or through getSlider, which checks the index range.
 */
package com.velvarix.ajaury.dmxconnect.model.businesslayer;

import android.support.annotation.NonNull;

public class Console {

    /**
     * Fixed count; DMXChannel's constructor rejects any index of this count or above.
     */
    public static final int NUMBER_OF_SLIDERS = 48;

    @NonNull
    private Slider[] mSliders = new Slider[NUMBER_OF_SLIDERS];

    /**
     * -1 until setId is called.
     */
    private long mId = -1;

    public Console() {
        for (int i = 0; i<NUMBER_OF_SLIDERS; i++) {
            try {
                mSliders[i] = new Slider(i);
            } catch (Exception e) {
                // Any failure while building a slider becomes an unchecked exception, so the
                // constructor declares none.
                throw new RuntimeException("Console: constructor initializing sliders failed", e);
            }
        }
    }

    @NonNull
    public Slider[] getSliders() {
        // Returns the internal array itself, so changes to its elements or slots affect the
        // console.
        return mSliders;
    }

    public Slider getSlider(int index) throws DMXChannel.InvalidSliderIndexException {
        // Valid indexes are 0 to 47, the same range the DMXChannel constructor enforces.
        if (index >= NUMBER_OF_SLIDERS || index < 0)
            throw new DMXChannel.InvalidSliderIndexException();
        return mSliders[index];
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }
}
