/*
 * A DMX channel with a user-given name, which stays null until setName is called; setName stores
 * the name as given.
 */
package com.velvarix.ajaury.dmxconnect.model.businesslayer;

public class Slider extends DMXChannel {

    public static final int MAX_NAME_LENGTH = 30;

    private String mName;

    public Slider(int index) throws InvalidSliderIndexException {
        super(index);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
