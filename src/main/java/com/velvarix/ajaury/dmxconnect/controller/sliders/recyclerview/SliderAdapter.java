/*
 * Feeds the console's sliders into a RecyclerView: the item count and each bound row come from
 * MainActivity.sConsole, and each row's holder is bound with this adapter as its listener. Holder
 * events pass through unchanged to the listener given at construction, which is the fragment.
 * While onBindViewHolder runs, mIsBinding is true, and the fragment reads it through isBinding to
 * skip notify calls made during a bind.
 */
package com.velvarix.ajaury.dmxconnect.controller.sliders.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.ajaury.dmxconnect.R;
import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.DMXChannel;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;

class SliderAdapter extends RecyclerView.Adapter<SliderViewHolder> implements SliderViewHolder.OnSliderDataChangedListener {

    interface OnSliderDataChangedListener {
        void onSliderValueChanged(int sliderIndex, int newValue);
        void onSliderInformationButtonPressed(int sliderIndex, String sliderName);
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final OnSliderDataChangedListener mOnSliderDataChangedListener;

    // sweet dirty hack boolean to avoid infinite loop notify -> bind -> setValue -> listener onValueChanged -> notify ...
    private boolean mIsBinding;

    /**
     * True only for the duration of onBindViewHolder; the fragment checks it before every notify
     * call.
     */
    boolean isBinding() {
        return mIsBinding;
    }

    SliderAdapter(OnSliderDataChangedListener onSliderDataChangedListener) {
        mOnSliderDataChangedListener = onSliderDataChangedListener;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, parent, false);

        return new SliderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        // The flag is raised before holder.bind and lowered after it, so any value callback fired
        // while the holder fills its views sees it set.
        mIsBinding = true;
        try {
            // The adapter position is used directly as the slider index; a position outside 0 to
            // 47 is caught and printed, and the holder keeps whatever it showed before.
            Slider slider = MainActivity.sConsole.getSlider(position);
            holder.bind(slider, this);
        } catch (DMXChannel.InvalidSliderIndexException e) {
            e.printStackTrace();
        }
        mIsBinding = false;
    }

    @Override
    public int getItemCount() {
        // The count is always NUMBER_OF_SLIDERS, since the console's array is fixed at that size.
        return MainActivity.sConsole.getSliders().length;
    }

    @Override
    public void onSliderValueChanged(int sliderIndex, int newValue) {
        // With no listener, the events are dropped.
        if (mOnSliderDataChangedListener != null)
            mOnSliderDataChangedListener.onSliderValueChanged(sliderIndex, newValue);
    }

    @Override
    public void onSliderInformationButtonPressed(int sliderIndex, String sliderName) {
        if (mOnSliderDataChangedListener != null)
            mOnSliderDataChangedListener.onSliderInformationButtonPressed(sliderIndex, sliderName);
    }
}
