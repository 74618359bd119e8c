/*
 * Holds one channel's value, fixed index and id; the constructor checks the index against the
 * console's slider count, and the value starts at 0.
 */
package com.velvarix.ajaury.dmxconnect.model.businesslayer;

public class DMXChannel {

    int mValue;

    private int mIndex;

    private long mId;
    /**
     * Thrown by the DMXChannel constructor and by Console.getSlider for any index below 0 or at
     * least NUMBER_OF_SLIDERS.
     */
    public static class InvalidSliderIndexException extends Exception {
        InvalidSliderIndexException() {
            super("Slider index should be in the range [O;511]");
        }
    }

    DMXChannel(int index) throws InvalidSliderIndexException {
        // Accepts only 0 to 47.
        if (index >= Console.NUMBER_OF_SLIDERS || index < 0)
            throw new InvalidSliderIndexException();

        // -1 until setId is called.
        this.mId = -1;

        this.mValue = 0;

        this.mIndex = index;
    }

    public int getValue() {
        return mValue;
    }

    public int getValuePercentage() {
        // The value is scaled against 255 and truncated, e.g. 255 gives 100 and 128 gives 50.
        return (int) (100.0 * (mValue / 255.0));
    }

    public void setValue(int value) {
        mValue = value;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }
}
