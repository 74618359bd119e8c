/*
 * Holds one slider row's views, looked up once in the constructor, and refreshes them from a
 * Slider on each bind, since holders are reused across positions. Button clicks and seek-bar moves
 * are reported to the listener with the slider's index. A seek-bar move also redraws the value
 * labels, which read mSlider, so they show the new value only if the listener has stored it into
 * the slider before returning.
 */
package com.velvarix.ajaury.dmxconnect.controller.sliders.recyclerview;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.ajaury.dmxconnect.R;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;
import com.velvarix.ajaury.dmxconnect.view.verticalseekbar.VerticalSeekBar;
import com.velvarix.ajaury.dmxconnect.view.verticalseekbar.VerticalSeekBarChangeListener;

class SliderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, VerticalSeekBarChangeListener {

    interface OnSliderDataChangedListener {
        void onSliderValueChanged(int sliderIndex, int newValue);
        void onSliderInformationButtonPressed(int sliderIndex, String sliderName);
    }

    private final TextView mIndexTextView;
    private final TextView mValueDMXTextView;
    private final VerticalSeekBar mFaderVerticalSeekBar;
    private final TextView mValuePercentageTextView;
    private final LinearLayout mSliderButton;
    private final TextView mSliderNameTextView;

    private Slider mSlider;
    private OnSliderDataChangedListener mOnSliderDataChangedListener;

    SliderViewHolder(View v) {
        super(v);
        mIndexTextView = v.findViewById(R.id.slider_index);
        mValueDMXTextView = v.findViewById(R.id.slider_value_dmx);
        mFaderVerticalSeekBar = v.findViewById(R.id.slider_seekbar);
        mValuePercentageTextView = v.findViewById(R.id.slider_value_percentage);
        mSliderButton = v.findViewById(R.id.slider_button);
        mSliderNameTextView = v.findViewById(R.id.slider_name);
    }

    /**
     * The listener and slider are assigned before the seek bar is updated, so any progress
     * callback fired during the update already reports against the new slider and listener.
     */
    void bind(Slider slider, OnSliderDataChangedListener onSliderDataChangedListener) {
        this.mOnSliderDataChangedListener = onSliderDataChangedListener;
        mSlider = slider;
        setSliderButtonListener();
        setSeekBarListener();
        updateIndexTextView();
        updateSliderValueSeekBar();
        updateSliderValueLabelTextViews();
        updateSliderNameTextView();
    }

    private void setSliderButtonListener() {
        mSliderButton.setOnClickListener(this);
    }

    private void setSeekBarListener() {
        mFaderVerticalSeekBar.setOnVerticalSeekBarChangeListener(this);
    }

    private void updateSliderValueSeekBar() {
        mFaderVerticalSeekBar.setProgress(mSlider.getValue());
    }

    private void updateSliderNameTextView() {
        String name = mSlider.getName();
        if (name == null || name.length() == 0) {
            // Null and empty names both fall back to a 1-based label, e.g. index 0 shows "Slider
            // 1".
            name = "Slider " + String.valueOf(mSlider.getIndex()+1);
        }
        mSliderNameTextView.setText(name);
    }

    private void updateIndexTextView() {
        // Shown 1-based: index 0 displays "1".
        mIndexTextView.setText(String.valueOf(mSlider.getIndex()+1));
    }

    private void updateSliderValueLabelTextViews() {
        // Each template gets a single int through String.format, so the format strings must take
        // one integer argument.
        Resources res = mValueDMXTextView.getResources();

        String dmxValueTemplate = res.getString(R.string.dmx_value);
        String dmxValueText = String.format(dmxValueTemplate, mSlider.getValue());
        mValueDMXTextView.setText(dmxValueText);

        String percentageValueTemplate = res.getString(R.string.percentage_value);
        // The percentage is truncated, e.g. a value of 128 shows as 50.
        String percentageValueText = String.format(percentageValueTemplate, mSlider.getValuePercentage());
        mValuePercentageTextView.setText(percentageValueText);
    }

    @Override
    public void onClick(View v) {
        // The name may be null here; it is passed on unchanged.
        if (mOnSliderDataChangedListener != null)
            mOnSliderDataChangedListener.onSliderInformationButtonPressed(
                    mSlider.getIndex(),
                    mSlider.getName());
    }

    @Override
    public void onVerticalSeekBarProgressChange(VerticalSeekBar seekBar, int progress) {
        // set DMX value to progress
        if (mOnSliderDataChangedListener != null) mOnSliderDataChangedListener.onSliderValueChanged(mSlider.getIndex(), progress);
        // Called after the listener so the labels pick up whatever value the listener stored.
        updateSliderValueLabelTextViews();
    }
}
