/*
 * Exercises the rename dialog that each row's button opens: its title, its text field, the length
 * error shown while typing, and the positive and negative buttons. openEditor returns the most
 * recently shown dialog. Both openEditor and press idle the main looper so that posted work
 * finishes before the asserts. Each outcome is checked both on the row label and, where it
 * matters, on the saved database entry.
 */
package com.velvarix.ajaury.dmxconnect;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarix.ajaury.dmxconnect.controller.MainActivity;
import com.velvarix.ajaury.dmxconnect.model.dao.sqlite.SliderDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.row;
import static com.velvarix.ajaury.dmxconnect.ConsoleScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The name button opens the editor, which renames the slider. */
@RunWith(RobolectricTestRunner.class)
public class RenameSliderTest {

    /**
     * Exactly thirty characters, the longest name the editor accepts; one more character triggers
     * the error.
     */
    private static final String THIRTY_CHARACTERS = "Front wash, stage left, bar 12";

    @Test
    public void validatingANameOfThirtyCharactersShowsAndSavesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = openEditor(activity, 0);
        assertEquals("Slider 1", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // For a slider with no stored name the field starts empty, even though the title shows the
        // default label.
        assertEquals("", field(dialog).getText().toString());

        field(dialog).setText(THIRTY_CHARACTERS);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(THIRTY_CHARACTERS, text(row(activity, 0), R.id.slider_name));
        assertEquals(THIRTY_CHARACTERS, new SliderDAO(activity).getAllEntries().get(0).getName());
    }

    @Test
    public void tooLongNamesAreRefusedCancelKeepsAndAnEmptyNameFallsBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = openEditor(activity, 1);
        TextInputLayout layout = dialog.findViewById(R.id.text_input_layout_name);

        field(dialog).setText(THIRTY_CHARACTERS + "!");
        // The error is set as soon as the text changes, before any button is pressed.
        assertEquals(activity.getString(R.string.error_slider_name_too_long), layout.getError());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK with a name that is too long starts an animation on the input layout instead
        // of applying the name.
        assertNotNull(layout.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // After the looper is idled the dialog is still open and the slider's name is still null.
        assertNull(MainActivity.sConsole.getSlider(1).getName());

        field(dialog).setText("Wash");
        // Bringing the text back within the limit clears the error.
        assertFalse(layout.isErrorEnabled());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        dialog = openEditor(activity, 1);
        // Reopening the editor prefills the field with the stored name.
        assertEquals("Wash", field(dialog).getText().toString());
        field(dialog).setText("Other");
        // Cancel closes the dialog without applying "Other".
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("Wash", text(row(activity, 1), R.id.slider_name));

        dialog = openEditor(activity, 1);
        field(dialog).setText("");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Slider 2", text(row(activity, 1), R.id.slider_name));
        // An empty name is stored as an empty string, while the row shows the default label
        // "Slider 2" in its place.
        assertEquals("", new SliderDAO(activity).getAllEntries().get(1).getName());
    }

    private static AlertDialog openEditor(MainActivity activity, int position) {
        // The button click shows the dialog, and idling the main looper lets it appear before
        // ShadowDialog is queried.
        row(activity, position).findViewById(R.id.slider_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(AlertDialog dialog) {
        return dialog.findViewById(R.id.slider_name_edittext);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
