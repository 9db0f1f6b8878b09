/*
 * Robolectric tests of CallMethodActivity, reached the way a user would through PopperHelper's API
 * list button. The phone service is replaced by a proxy ITelephony whose every method returns the
 * value mapped to its name, or null. This lets each test fix what one underlying call answers,
 * then check the title and message of the AlertDialog that tapping a list entry opens.
 */
package com.bh.android.debugMessagePopper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class CallMethodActivityTest {

    /**
     * Clicks the API list button, takes the Intent that PopperHelper started and builds
     * CallMethodActivity from it, so every test here also checks that the button starts that
     * activity.
     */
    private ExpandableListView openList() {
        PopperHelper helper = Robolectric.setupActivity(PopperHelper.class);
        helper.findViewById(R.id.button_api_list).performClick();
        Intent started = shadowOf(helper).getNextStartedActivity();
        CallMethodActivity activity = Robolectric.buildActivity(CallMethodActivity.class, started).setup().get();
        return (ExpandableListView) activity.findViewById(R.id.api_list);
    }

    /** Taps the method in the list while the phone service answers its call with answer; returns the dialog's title and message. */
    private String tap(String method, String call, Object answer) {
        // Only the named call answers, and any other method gets null from the proxy; a null
        // returned for a primitive return type makes the proxy throw NullPointerException.
        final Map<String, Object> answers = Map.of(call, answer);
        // The service is registered before openList builds the activity, so the activity finds
        // this proxy when it asks for the phone service.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class,
                (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(), new Class<?>[] { ITelephony.class },
                        (proxy, m, args) -> answers.get(m.getName())));
        ExpandableListView list = openList();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Once group 0 is expanded, its header takes flat position 0 and its children take 1 to n,
        // which is why the click below uses 1 + child.
        list.expandGroup(0);
        for (int child = 0; child < adapter.getChildrenCount(0); child++) {
            if (method.equals(((Map<?, ?>) adapter.getChild(0, child)).get("NAME"))) {
                list.performItemClick(null, 1 + child, child);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + " = " + shadowOf(dialog).getMessage();
    }

    @Test
    public void apiListShowsThePhoneMethods() {
        ExpandableListAdapter adapter = openList().getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("phone", ((Map<?, ?>) adapter.getGroup(0)).get("NAME"));
        assertEquals(12, adapter.getChildrenCount(0));
    }

    @Test
    public void tapCallsThePhoneAndShowsTheResult() {
        // A call state of RINGING shows as "true", so isRinging is answered through getCallState;
        // the voice mail count is answered through the per-subscription call.
        assertEquals("Phone: isRinging = true", tap("isRinging", "getCallState", TelephonyManager.CALL_STATE_RINGING));
        assertEquals("Phone: getVoiceMessageCount = 4", tap("getVoiceMessageCount", "getVoiceMessageCountForSubscriber", 4));
    }

    @Test
    public void typesAreNamedOrNumbered() {
        // Known type numbers are shown by name (2 as PHONE_TYPE_CDMA, 3 as UMTS), while an
        // unmatched 99 shows a label followed by the raw number.
        assertEquals("Phone: getActivePhoneType = PHONE_TYPE_CDMA", tap("getActivePhoneType", "getActivePhoneType", 2));
        assertEquals("Phone: getNetworkType = UMTS", tap("getNetworkType", "getNetworkTypeForSubscriber", 3));
        assertEquals("Phone: getNetworkType = Unknown Network Type = 99", tap("getNetworkType", "getNetworkTypeForSubscriber", 99));
    }
}
