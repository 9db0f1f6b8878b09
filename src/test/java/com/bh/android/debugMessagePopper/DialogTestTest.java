/*
 * Robolectric tests of DialogTest, opened through PopperHelper's dialog test button. Before each
 * test the fields are filled with a 5-character title and a 9-character message. The tests check
 * that the show button copies both fields into an AlertDialog, that the length labels follow the
 * typed text, and that clearing brings both fields and both labels back to empty and 0.
 */
package com.bh.android.debugMessagePopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTestTest {

    private DialogTest mActivity;

    @Before
    public void openFromPopperHelper() {
        PopperHelper helper = Robolectric.setupActivity(PopperHelper.class);
        helper.findViewById(R.id.button_dialog_test).performClick();
        Intent started = shadowOf(helper).getNextStartedActivity();
        // The setText calls below go through the TextWatchers added in onCreate, so the length
        // labels already read 5 and 9 when each test starts.
        mActivity = Robolectric.buildActivity(DialogTest.class, started).setup().get();
        ((EditText) mActivity.findViewById(R.id.edit_title)).setText("Hello");
        ((EditText) mActivity.findViewById(R.id.edit_msg)).setText("a message");
    }

    /**
     * Reads any TextView by id as a String; EditText is a TextView, so the same helper also reads
     * the input fields.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTypedTitleAndMessage() {
        mActivity.findViewById(R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", shadowOf(dialog).getTitle().toString());
        assertEquals("a message", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void showsTheLengthsAsTyped() {
        assertEquals("5", text(R.id.text_title_len));
        assertEquals("9", text(R.id.text_msg_len));
    }

    @Test
    public void clearEmptiesBoth() {
        mActivity.findViewById(R.id.button_clearmsg).performClick();
        assertEquals("", text(R.id.edit_title));
        assertEquals("", text(R.id.edit_msg));
        assertEquals("0", text(R.id.text_title_len));
        assertEquals("0", text(R.id.text_msg_len));
    }
}
