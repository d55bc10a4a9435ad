/*
 * These tests drive the text-edit screen through its static Call entry, passing a JSON object with
 * date, month and messages. They check each message's row hint, the date row and its picker, and
 * focus moving between rows. Done must finish the screen and send Unity
 * UserData/FromEditeMessageResponce with the edited JSON as its third field. Back must send
 * ResumeTheme instead. A date of "0" and malformed JSON are the edge cases covered.
 */
package com.dalvolin.particlelyvideostatusmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: Unity hands the theme's texts and date to the edit screen and takes the edited ones back. */
public class EditTextTest extends AppTest {

    /**
     * A plain built activity plays the Unity caller; Call starts the edit screen from it.
     */
    private JustineChangeTextActivity open(String json) {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        JustineChangeTextActivity.Call(unity, json);
        return next(JustineChangeTextActivity.class);
    }

    private static EditText row(Activity screen, int i) {
        RecyclerView rv = screen.findViewById(R.id.rv_edittext);
        return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.edittextRow);
    }

    /**
     * Joins the row hints with commas; each hint holds one given message, for example
     * "Hello,World,Bye".
     */
    private static String rows(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_edittext);
        StringBuilder hints = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            hints.append(i > 0 ? "," : "").append(row(screen, i).getHint());
        }
        return hints.toString();
    }

    /**
     * Taps Done, checks that the screen finishes and that the first two fields are as expected,
     * and returns the whole message for the JSON in element 2.
     */
    private static String[] doneMessage(Activity screen) {
        tap(screen.findViewById(R.id.frame_done));
        assertTrue(screen.isFinishing());
        String[] message = lastMessage();
        assertEquals("UserData/FromEditeMessageResponce", message[0] + "/" + message[1]);
        return message;
    }

    /** Job 8: pick a date, edit a row, Next moves to the next row, Done sends the edited messages with the new day and month. */
    @Test
    public void editedTextsAndDateGoBackToUnity() throws Exception {
        JustineChangeTextActivity screen = open("{\"date\":\"12\",\"month\":\"March\",\"messages\":[\"Hello\",\"World\",\"Bye\"]}");
        assertEquals("Hello,World,Bye", rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_date).getVisibility());
        TextView date = screen.findViewById(R.id.et_date);
        // The date row shows day and month joined by a dash, so "12" and "March" become
        // "12-March".
        assertEquals("12-March", date.getText().toString());

        tap(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March; the year is neither shown nor sent.
        picker.updateDate(2024, 2, 5);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The day is padded to two digits, so 5 is shown as "05".
        assertEquals("05-March", date.getText().toString());
        row(screen, 0).setText("Hi there");
        row(screen, 0).requestFocus();
        // The IME Next action on row 0 must move focus to row 1.
        row(screen, 0).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(row(screen, 1).isFocused());

        JSONObject sent = new JSONObject(doneMessage(screen)[2]);
        assertEquals("05", sent.getString("date"));
        assertEquals("March", sent.getString("month"));
        // Only the edited row changes; the other messages keep their original text and order.
        assertEquals("[\"Hi there\",\"World\",\"Bye\"]", sent.getJSONArray("messages").toString());
    }

    /** Job 8: untouched, Done returns the given texts and date; Back sends only "ResumeTheme". */
    @Test
    public void untouchedDoneReturnsGivenValuesAndBackResumes() throws Exception {
        String json = "{\"date\":\"12\",\"month\":\"March\",\"messages\":[\"Hello\",\"World\"]}";
        JSONObject sent = new JSONObject(doneMessage(open(json))[2]);
        assertEquals("12", sent.getString("date"));
        assertEquals("March", sent.getString("month"));
        assertEquals("[\"Hello\",\"World\"]", sent.getJSONArray("messages").toString());

        JustineChangeTextActivity screen = open(json);
        tap(screen.findViewById(R.id.frame_back));
        assertTrue(screen.isFinishing());
        // Back sends ResumeTheme with an empty third field and nothing from the edit screen.
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, lastMessage());
    }

    /** Job 8 rules: date "0" hides the date row; bad JSON opens no rows and Done sends no messages. */
    @Test
    public void noDateAndBadJson() throws Exception {
        JustineChangeTextActivity screen = open("{\"date\":\"0\",\"month\":\"0\",\"messages\":[\"One\"]}");
        assertEquals("One", rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_date).getVisibility());
        JSONObject sent = new JSONObject(doneMessage(screen)[2]);
        // With the date row hidden, Done still sends the date unchanged as "0".
        assertEquals("0", sent.getString("date"));
        assertEquals("[\"One\"]", sent.getJSONArray("messages").toString());

        screen = open("{not json");
        assertEquals("", rows(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_date).getVisibility());
        sent = new JSONObject(doneMessage(screen)[2]);
        // Malformed JSON still lets Done send a valid JSON object, whose messages array is empty.
        assertEquals(0, sent.getJSONArray("messages").length());
    }
}
