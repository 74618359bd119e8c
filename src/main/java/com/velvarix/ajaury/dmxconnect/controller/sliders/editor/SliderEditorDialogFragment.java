/*
 * Presents a dialog for renaming one slider. newInstance stores the slider index and current name
 * in the arguments, and onCreateDialog reads them back to fill the title and the text field. A
 * text watcher shows an error under the field whenever the name is longer than
 * Slider.MAX_NAME_LENGTH. The validate button is wired up after the dialog is shown, so a name
 * that is too long shakes the field and keeps the dialog open. A valid name is delivered with its
 * index through the target fragment's onActivityResult, so the caller must set a target fragment
 * before showing the dialog.
 */
package com.velvarix.ajaury.dmxconnect.controller.sliders.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.velvarix.ajaury.dmxconnect.R;
import com.velvarix.ajaury.dmxconnect.model.businesslayer.Slider;

public class SliderEditorDialogFragment extends DialogFragment {

    public static final int REQUEST_CODE = 1;
    /**
     * SLIDER_NAME and SLIDER_INDEX serve both as argument keys and as extras keys in the result
     * Intent.
     */
    public static final String SLIDER_NAME = "slider_name";
    public static final String SLIDER_INDEX = "slider_index";

    private TextInputLayout mSliderNameTextInputLayout;
    private TextInputEditText mSliderNameEditText;

    /**
     * Fragments must keep a public no-argument constructor so the framework can recreate them;
     * state travels only through the arguments Bundle.
     */
    public SliderEditorDialogFragment() {}

    public static SliderEditorDialogFragment newInstance(int sliderIndex, String sliderName) {
        SliderEditorDialogFragment frag = new SliderEditorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(SliderEditorDialogFragment.SLIDER_INDEX, sliderIndex);
        args.putString(SliderEditorDialogFragment.SLIDER_NAME, sliderName);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final View layoutView = View.inflate(getContext(), R.layout.dialog_slider_editor, null);

        mSliderNameTextInputLayout = layoutView.findViewById(R.id.text_input_layout_name);
        mSliderNameEditText = layoutView.findViewById(R.id.slider_name_edittext);

        final int sliderIndex = getArguments().getInt(SLIDER_INDEX);
        final String sliderName = getArguments().getString(SLIDER_NAME);

        // Attached before setNameTextField, so the watcher also flags an initial name longer than
        // MAX_NAME_LENGTH.
        setupFloatingLabelError();
        setNameTextField(sliderName);
        final Context context = getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The title is one-based: slider index 0 is shown as "Slider 1".
        builder.setTitle("Slider " + String.valueOf(sliderIndex + 1))
                .setView(layoutView)
                .setPositiveButton(R.string.validate, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling sends no result back to the target fragment.
                        getDialog().cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The positive button only exists once the dialog has been shown, which is why the
                // listener is attached here.
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText editText = mSliderNameTextInputLayout.getEditText();
                        if (editText == null) {
                            // Without an EditText there is nothing to read, so the dialog closes
                            // without sending a result.
                            dialog.dismiss();
                        } else {
                            String newSliderName = String.valueOf(editText.getText());
                            // This repeats the watcher's length check; for example, a name one
                            // character over the limit shakes the field and leaves the dialog
                            // open.
                            if (newSliderName.length() > Slider.MAX_NAME_LENGTH) {
                                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                                mSliderNameTextInputLayout.startAnimation(shake);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra(SLIDER_INDEX, sliderIndex);
                                intent.putExtra(SLIDER_NAME, newSliderName);
                                // Calls onActivityResult on the target fragment directly, with the
                                // request code the caller passed to setTargetFragment.
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
        return dialog;
    }

    private void setNameTextField(@Nullable String sliderName) {
        if (sliderName != null) {
            mSliderNameEditText.setText(sliderName);
        } else {
            // A missing name leaves the field empty rather than showing the text "null".
            mSliderNameEditText.setText("");
        }
    }

    private void setupFloatingLabelError() {
        EditText editText =  mSliderNameTextInputLayout.getEditText();
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    // Checked on every edit, so the error appears and disappears as the user types
                    // past the limit and back.
                    if (text.length() > Slider.MAX_NAME_LENGTH) {
                        String errorMessage = getString(R.string.error_slider_name_too_long);
                        mSliderNameTextInputLayout.setError(errorMessage);
                        mSliderNameTextInputLayout.setErrorEnabled(true);
                    } else {
                        // Disabling the error also hides the error message.
                        mSliderNameTextInputLayout.setErrorEnabled(false);
                    }
                }
            });
        }
    }
}
