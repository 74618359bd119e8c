/*
 * Plain JUnit checks of Slider and Console. Indices 0 to 47 are accepted, and 48 or -1 throw
 * DMXChannel.InvalidSliderIndexException, both from the Slider constructor and from
 * Console.getSlider.
 */
package com.velvarix.ajaury.dmxconnect.model.businesslayer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class BusinessLayerTest {

    @Test
    public void channelIndicesRunFromZeroToFortySevenAndPercentagesTruncate() throws Exception {
        Slider last = new Slider(47);
        assertEquals(47, last.getIndex());
        for (int refused : new int[] {48, -1}) {
            try {
                new Slider(refused);
                fail("index " + refused + " accepted");
            } catch (DMXChannel.InvalidSliderIndexException expected) {
            }
        }
        last.setValue(128);
        // 128 * 100 / 255 is 50.19, reported as 50, so the percentage truncates instead of
        // rounding.
        assertEquals(50, last.getValuePercentage());
        last.setValue(255);
        assertEquals(100, last.getValuePercentage());
    }

    @Test
    public void consoleHandsOutOnlyItsFortyEightSliders() throws Exception {
        Console console = new Console();
        // getSliders exposes the same slider objects that getSlider hands out.
        assertSame(console.getSliders()[47], console.getSlider(47));
        assertEquals(47, console.getSlider(47).getIndex());
        for (int refused : new int[] {48, -1}) {
            try {
                console.getSlider(refused);
                fail("index " + refused + " accepted");
            } catch (DMXChannel.InvalidSliderIndexException expected) {
            }
        }
    }
}
