/*
 * Robolectric tests of PopperHelper's start screen and options menu. Menu items are chosen by id
 * through the window's options panel. As the tests show, Menu.FIRST + 2 opens a store search, or a
 * toast when no activity can take it, and Menu.FIRST + 19 opens an about dialog with the version
 * and a mail link.
 */
package com.bh.android.debugMessagePopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopperHelperTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up activity
     * from this initializer.
     */
    private final PopperHelper mHelper = Robolectric.setupActivity(PopperHelper.class);

    /**
     * Runs the menu item as if it were picked from the options panel, without opening the menu; 0
     * is passed as the action flags.
     */
    private void menu(int itemId) {
        mHelper.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
    }

    @Test
    public void launcherShowsBothButtons() {
        Button apiList = (Button) mHelper.findViewById(R.id.button_api_list);
        Button dialogTest = (Button) mHelper.findViewById(R.id.button_dialog_test);
        assertEquals("API list", apiList.getText().toString());
        assertEquals("Dialog test", dialogTest.getText().toString());
        assertTrue(apiList.isShown() && dialogTest.isShown());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        menu(Menu.FIRST + 2);
        Intent started = shadowOf(mHelper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://search?q=pub:Sample_Publisher", started.getDataString());
    }

    @Test
    public void moreAppsWithNoStoreToastsActivityNotFound() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the Intent, which is what makes the helper show the not-found toast.
        shadowOf(mHelper.getApplication()).checkActivities(true);
        menu(Menu.FIRST + 2);
        assertEquals(mHelper.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndMailLink() {
        menu(Menu.FIRST + 19);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View about = shadowOf(dialog).getView();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        Spanned mail = (Spanned) ((TextView) about.findViewById(R.id.act_sendmail)).getText();
        URLSpan[] links = mail.getSpans(0, mail.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertTrue(links[0].getURL().startsWith("mailto:"));
        // The single mailto link must end at character 16 of the text; where it starts is not
        // checked.
        assertEquals(16, mail.getSpanEnd(links[0]));
    }
}
