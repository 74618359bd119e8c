package com.velvarix.ajaury.dmxconnect.view.verticalseekbar;

/**
 * Listener for the progress changes of the VerticalSeekBar.
 */
public interface VerticalSeekBarChangeListener {
    /**
     * Fired on each drag move that started on the thumb, with pProgress already clamped to 0..max.
     */
    void onVerticalSeekBarProgressChange(VerticalSeekBar pVSB, int pProgress);
}
