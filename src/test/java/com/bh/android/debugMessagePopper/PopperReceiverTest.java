/*
 * Robolectric tests of the app's broadcast handling. Each test sends a broadcast through the
 * application, runs the main looper so the receiver has handled it, then reads Robolectric's
 * records of toasts, notifications and started activities. The popupmsg action is checked with
 * each of its extras and with empty ones. The servicecall action is checked against a shadow phone
 * whose states are set by hand. SETUP_LOCALE is checked against a proxy activity service that
 * keeps the configuration it is given.
 */
package com.bh.android.debugMessagePopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import device.ActivityManagerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PopperReceiverTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Extras come as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
     * the last key; with no extras the Intent carries only the action. The idle afterwards lets
     * the delivery posted to the main looper finish before the caller checks anything.
     */
    private void send(String action, String... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the text of the latest toast in the whole test, so each call's result is checked
     * before the next call replaces it.
     */
    private String serviceCall(String method) {
        send("bh.android.intent.action.servicecall", "phone", method);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void popupmsgToasts() {
        send("bh.android.intent.action.popupmsg", "popupmsg", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void notifymsgNotifiesAndPopnotifymsgDoesBoth() {
        send("bh.android.intent.action.popupmsg", "notifymsg", "ringing");
        // No toast: notifymsg only notifies, unlike popnotifymsg below, which does both.
        assertEquals(0, ShadowToast.shownToastCount());
        Notification notification = notifications().get(0);
        assertEquals("ringing", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.star_big_on, notification.icon);

        send("bh.android.intent.action.popupmsg", "popnotifymsg", "blink");
        assertEquals("blink", ShadowToast.getTextOfLatestToast());
        assertEquals("blink", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void progressmsgStartsPopperActivity() {
        send("bh.android.intent.action.popupmsg", "progressmsg", "working");
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PopperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("working", started.getStringExtra("msg"));
    }

    @Test
    public void emptyExtrasShowNothing() {
        // Empty values count as no message: an empty popupmsg, progressmsg or servicecall method
        // gives no toast, no notification and no started activity.
        send("bh.android.intent.action.popupmsg", "popupmsg", "", "progressmsg", "");
        send("bh.android.intent.action.servicecall", "phone", "");
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void servicecallToastsThePhoneState() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setDataActivity(TelephonyManager.DATA_ACTIVITY_INOUT);
        phone.setDataState(TelephonyManager.DATA_CONNECTED);
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Each state is toasted as the method name, a colon, two spaces and the state's name
        // without its constant prefix. An unknown value such as 7 falls back to a text that
        // carries the number.
        assertEquals("getCallState:  RINGING", serviceCall("getCallState"));
        assertEquals("getDataActivity:  INOUT", serviceCall("getDataActivity"));
        assertEquals("getDataState:  CONNECTED", serviceCall("getDataState"));
        assertEquals("getPhoneType:  CDMA", serviceCall("getPhoneType"));
        phone.setCallState(7);
        assertEquals("getCallState:  Unknown call state=7", serviceCall("getCallState"));
    }

    @Test
    public void setupLocaleSwitchesTheSystemLocale() {
        // register puts a proxy IActivityManager under the activity service that the locale change
        // looks up, and returns the object holding that proxy's Configuration; it must run before
        // the broadcast.
        ActivityManagerStandIn activityManager = ActivityManagerStandIn.register();
        send("bh.android.intent.action.SETUP_LOCALE", "locale", "zh_TW");
        // "zh_TW" is split at "_" into language zh and country TW, which equals Locale.TAIWAN.
        assertEquals(Locale.TAIWAN, activityManager.getConfiguration().getLocales().get(0));
        assertEquals("changeSystemLocale to zh_TW ( true", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupLocaleWithoutLocaleChangesNothing() {
        ActivityManagerStandIn activityManager = ActivityManagerStandIn.register();
        Configuration before = activityManager.getConfiguration();
        send("bh.android.intent.action.SETUP_LOCALE");
        // With no locale extra the toast shows null and false, the result for an empty locale. The
        // stored configuration stays equal to the copy taken before the broadcast.
        assertEquals("changeSystemLocale to null ( false", ShadowToast.getTextOfLatestToast());
        assertEquals(before, activityManager.getConfiguration());
    }
}
