/*
 * Hosts a horizontal list of slider rows and sits between the adapter and the activity. Value
 * changes go straight up to the activity listener; an information-button press opens the editor
 * dialog, whose result comes back through onActivityResult and goes up as a name change. The
 * activity calls notifyDataSetChanged or notifyItemChanged to redraw rows; both do nothing before
 * onCreateView has built the adapter, or while the adapter is binding.
 */
package com.velvarix.ajaury.dmxconnect.controller.sliders.recyclerview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarix.ajaury.dmxconnect.R;
import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.controller.sliders.editor.SliderEditorDialogFragment;

public class SliderRecyclerViewFragment extends Fragment
        implements SliderAdapter.OnSliderDataChangedListener {

    private SliderAdapter mAdapter;

    @SuppressWarnings("FieldCanBeLocal")
    private OnSliderDataChangedListener mOnSliderDataChangedListener;

    public SliderRecyclerViewFragment() {}

    // Callback interface to communicate with owner (ex. MainActivity)
    public interface OnSliderDataChangedListener {
        void onSliderValueChanged(int sliderIndex, int newValue);
        void onNameChanged(int sliderIndex, String newName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view_fragment, container, false);

        // Attach callback
        mOnSliderDataChangedListener = (MainActivity) getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // Horizontal, so the sliders sit side by side and the list scrolls left and right.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Get a handle to the RecyclerView.
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // Improve performance if you know that changes in content
        // do not change the size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // Set RecyclerView's LayoutManager
        recyclerView.setLayoutManager(layoutManager);
        // Create the adapter
        mAdapter = new SliderAdapter(this);
        // Set the adapter
        recyclerView.setAdapter(mAdapter);

        // mAdapter is set by now, so this refresh always reaches the adapter unless a bind is in
        // progress.
        notifyDataSetChanged();

        return rootView;
    }

    /** Receives the result of the slider editor dialog */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code must match the one passed to setTargetFragment when the editor dialog
        // is opened.
        if (requestCode == SliderEditorDialogFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // If the extra is missing, the index is -1, and it is passed on as is.
                int sliderIndex = data.getIntExtra(SliderEditorDialogFragment.SLIDER_INDEX, -1);
                String newSliderName = data.getStringExtra(SliderEditorDialogFragment.SLIDER_NAME);

                // No listener means the new name is dropped.
                if (mOnSliderDataChangedListener != null)
                    mOnSliderDataChangedListener.onNameChanged(sliderIndex, newSliderName);
            }
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null && !mAdapter.isBinding()) mAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int sliderIndex) {
        // sliderIndex doubles as the adapter position, because onBindViewHolder maps position
        // straight to slider index.
        if (mAdapter != null && !mAdapter.isBinding()) mAdapter.notifyItemChanged(sliderIndex);
    }
    @Override
    public void onSliderValueChanged(int sliderIndex, int newValue) {
        if (mOnSliderDataChangedListener != null)
            mOnSliderDataChangedListener.onSliderValueChanged(sliderIndex, newValue);
    }

    @Override
    public void onSliderInformationButtonPressed(int sliderIndex, String sliderName) {
        // The dialog receives the slider's current index and name, which may be null.
        SliderEditorDialogFragment newFragment = SliderEditorDialogFragment.newInstance(sliderIndex, sliderName);
        // The result comes back to onActivityResult with this request code.
        newFragment.setTargetFragment(this, SliderEditorDialogFragment.REQUEST_CODE);
        newFragment.show(getFragmentManager(), "sliderEditor");
    }

    public void setOnSliderDataChangedListener(OnSliderDataChangedListener onSliderDataChangedListener) {
        // A listener set here is replaced by the activity cast the next time onCreateView runs.
        mOnSliderDataChangedListener = onSliderDataChangedListener;
    }
}
