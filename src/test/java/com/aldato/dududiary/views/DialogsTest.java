/*
 * Drives the app's choice, input, confirm and invite dialogs inside a bare AppCompatActivity built
 * fresh before each test. The tests click buttons and list rows, then check what reached the
 * listeners and whether each dialog closed. Listener results go into chosen. AlertDialog-based
 * dialogs need the main looper idled, around a row tap or after OK, before their effects show;
 * ConfirmDialog and InviteDialog buttons are clicked directly through their layout ids.
 */
package com.aldato.dududiary.views;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with this list empty;
     * listeners fill it through chosen::add.
     */
    private final List<Integer> chosen = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void choiceDialogHandsOnTheTappedItem() {
        // In choice mode 1, tapping row 1 reports index 1 at once and dismisses the dialog, with
        // no OK press.
        AlertDialog dialog = new ChoiceDialog(activity).setChoiceMode(1).setItems(new String[]{"a", "b"})
                .setSelection(0).setOnChoiceListener(chosen::add).show();
        click(dialog.getListView(), 1);
        assertEquals(1, (int) chosen.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choiceDialogConfirmsOnlyAChosenItem() {
        // In choice mode 2 with no row selected (-1), pressing OK reports nothing.
        AlertDialog dialog = new ChoiceDialog(activity).setChoiceMode(2).setItems(new String[]{"a", "b"})
                .setSelection(-1).setOnItemSelectedListener(chosen::add).show();
        pressOk(dialog);
        assertTrue(chosen.isEmpty());

        dialog = new ChoiceDialog(activity).setChoiceMode(2).setItems(new String[]{"a", "b"})
                .setSelection(-1).setListener(chosen::add).show();
        // In this mode a tap only marks row 1; the index reaches the listener when OK is pressed.
        click(dialog.getListView(), 1);
        assertTrue(chosen.isEmpty());
        pressOk(dialog);
        assertEquals(1, (int) chosen.get(0));
    }

    @Test
    public void inputDialogHandsOnTheTypedText() {
        final List<String> typed = new ArrayList<>();
        // Kept in a final local so the OK lambda can read the field's text when the button fires.
        final InputDialog input = InputDialog.create(activity);
        AlertDialog dialog = input.setTitle("name").setText("old")
                .setPositiveButton(android.R.string.ok, (d, which) -> typed.add(input.getInputText())).show();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("new name");
        pressOk(dialog);
        assertEquals("new name", typed.get(0));
    }

    @Test
    public void confirmDialogButtonRunsItsListenerAndCloses() {
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitle("t").setMessage("m")
                .setPositiveButton("ok", v -> chosen.add(0));
        dialog.show();
        // A ConfirmDialog's button is a view of its own layout, so its click runs at once without
        // idling the looper.
        dialog.findViewById(R.id.confirm_positive).performClick();
        assertEquals(1, chosen.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void familyInviteButtonOpensTheShareBoardAndCloses() {
        DDStudent student = new DDStudent();
        student.fullName = "小明";
        student.classRecord = new DDClassRecord();
        student.classRecord.classCode = "000123";
        InviteDialog dialog = new InviteDialog(activity);
        dialog.setInviteStudent(student, 1);
        dialog.show();
        dialog.findViewById(R.id.confirm_positive).performClick();
        assertFalse(dialog.isShowing());
        // Closing the invite dialog leaves a second alert dialog on screen, which the test takes
        // for the share board.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The dialog delivers its button clicks through the main looper. */
    private static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(ListView list, int position) {
        // Idling first lets the shown list lay out its rows, so getChildAt finds the tapped row;
        // the position also serves as the row id.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
