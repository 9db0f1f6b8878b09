/*
 * Robolectric tests of PopperActivity, started directly with a "msg" extra while the main looper's
 * clock is moved by hand. They check that the message becomes the title of a ProgressDialog. That
 * dialog must reach 100 and close the activity within 11 seconds but not within 5. The tests also
 * check that the dialog's positive button finishes the activity, and that no dialog appears when
 * the extra is null.
 */
package com.bh.android.debugMessagePopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopperActivityTest {

    private PopperActivity start(String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopperActivity.class).putExtra("msg", msg);
        return Robolectric.buildActivity(PopperActivity.class, intent).setup().get();
    }

    @Test
    public void progressCountsTo100ThenCloses() {
        PopperActivity activity = start("working");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("working", shadowOf(dialog).getTitle().toString());
        // idleFor moves the paused main looper's clock and runs each task due in that time. After
        // 5 seconds the activity must still be open; after 11 seconds in all, the progress must be
        // complete and the activity finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelCloses() {
        PopperActivity activity = start("working");
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs whatever the click posted to the main looper, so the finishing check sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMsgNoDialog() {
        start(null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
