/*
 * Handles three broadcast actions: popup messages shown as toasts, status bar notifications or a
 * progress screen; a telephony query answered in a toast; and a system locale change. onReceive
 * branches on the action string, reads the matching extras, and passes output to returnServiceCall
 * for query answers or to setMood for notifications. setMood relies on mNotificationManager having
 * been fetched earlier in onReceive. Every notification uses id 0, so a newer one replaces the
 * older one.
 */
package com.bh.android.debugMessagePopper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * <pre>
 * 
 * @category UI
 * </pre>
 */

public class PopperReceiver extends BroadcastReceiver {

    private static final String LOG_TAG                          = "BH_PopperReceiver";

    private boolean             DBG                              = FeatureList.DBG;

    private static final String INTENT_TO_POPUP_MESSAGE          = "bh.android.intent.action.popupmsg";
    private static final String EXTRA_KEY_OF_POPUP_MESSAGE       = "popupmsg";
    private static final String EXTRA_KEY_OF_NOTIFY_MESSAGE      = "notifymsg";
    private static final String EXTRA_KEY_OF_POPUPNOTIFY_MESSAGE = "popnotifymsg";
    private static final String EXTRA_KEY_OF_PROGRESS_MESSAGE    = "progressmsg";
    /**
     * Must match the key PopperActivity reads its dialog title from.
     */
    private static final String EXTRA_KEY_OF_PROGRESS_DIALOG_MSG = "msg";

    /**
     * Reused for each extra in turn while one broadcast is handled.
     */
    private String              mPopMsg                          = null;
    private NotificationManager mNotificationManager             = null;
    private Context             mContext                         = null;

    /* call service */
    private static final String INTENT_TO_SERVICECALL            = "bh.android.intent.action.servicecall";
    private static final String EXTRA_KEY_OF_SERVICE_PHONE       = "phone";

    /* change system locale */
    private static final String INTENT_TO_SETUP_LOCALE           = "bh.android.intent.action.SETUP_LOCALE";
    private static final String EXTRA_KEY_OF_LOCALE              = "locale";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        mContext = context;

        // cancel old StatusBar
        if (mNotificationManager == null) {
            // The manager is fetched only while the field is unset, and notification 0 is cleared
            // at that moment. setMood needs this field to be non-null.
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(0);
        }

        if (DBG) {
            Log.d(LOG_TAG, "OoO onReceiveIntent " + action);
        }
        
        // The popup extras are independent and checked in this order, so one broadcast can trigger
        // several outputs. With the sample command in PopperHelper (popnotifymsg "blink", popupmsg
        // "false", notifymsg "ringing"), "blink" is toasted and notified, and "false" is toasted.
        // "ringing" is then notified and replaces the "blink" notification, because both use id 0.
        if (action.equals(INTENT_TO_POPUP_MESSAGE)) { 

            mPopMsg = intent.getStringExtra(EXTRA_KEY_OF_POPUPNOTIFY_MESSAGE);
            if (!TextUtils.isEmpty(mPopMsg)) {
                // show the popup message and also to be notification message
                Toast.makeText(context, mPopMsg, Toast.LENGTH_SHORT).show();
                setMood(R.drawable.star_big_on, mPopMsg);
            }

            mPopMsg = intent.getStringExtra(EXTRA_KEY_OF_POPUP_MESSAGE);
            if (!TextUtils.isEmpty(mPopMsg)) {
                // show the popup message
                Toast.makeText(context, mPopMsg, Toast.LENGTH_SHORT).show();
            }

            mPopMsg = intent.getStringExtra(EXTRA_KEY_OF_NOTIFY_MESSAGE);
            if (!TextUtils.isEmpty(mPopMsg)) {
                // show notification message
                setMood(R.drawable.star_big_on, mPopMsg);
                if (DBG) {
                    Log.v(LOG_TAG, "OoO " + mPopMsg);
                }
            }

            mPopMsg = intent.getStringExtra(EXTRA_KEY_OF_PROGRESS_MESSAGE);
            if (!TextUtils.isEmpty(mPopMsg)) {
                // show progress dialog
                Intent launchIntent = new Intent();
                // NEW_TASK is required here because the receiver's context is not an activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setClass(mContext, PopperActivity.class);
                launchIntent.putExtra(EXTRA_KEY_OF_PROGRESS_DIALOG_MSG, mPopMsg);
                mContext.startActivity(launchIntent);
            }
        } else if (action.equals(INTENT_TO_SERVICECALL)) {
            // The "phone" extra names the query. A name other than the four handled below produces
            // no output.
            String functionName = intent.getStringExtra(EXTRA_KEY_OF_SERVICE_PHONE);
            if (!TextUtils.isEmpty(functionName)) {

                TelephonyManager mTelephonyManager = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);

                if (functionName.equals("getCallState")) {
                    int state = mTelephonyManager.getCallState();
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            returnServiceCall(functionName, "IDLE");
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            returnServiceCall(functionName, "RINGING");
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            returnServiceCall(functionName, "OFFHOOK");
                            break;
                        default:
                            returnServiceCall(functionName, "Unknown call state=" + state);
                    }
                } else if (functionName.equals("getDataActivity")) {
                    // A data activity value without a case produces no toast.
                    int state = mTelephonyManager.getDataActivity();
                    switch (state) {
                        case TelephonyManager.DATA_ACTIVITY_NONE:
                            returnServiceCall(functionName, "NONE");
                            break;
                        case TelephonyManager.DATA_ACTIVITY_IN:
                            returnServiceCall(functionName, "IN");
                            break;
                        case TelephonyManager.DATA_ACTIVITY_OUT:
                            returnServiceCall(functionName, "OUT");
                            break;
                        case TelephonyManager.DATA_ACTIVITY_INOUT:
                            returnServiceCall(functionName, "INOUT");
                            break;
                        case TelephonyManager.DATA_ACTIVITY_DORMANT:
                            returnServiceCall(functionName, "DORMANT");
                            break;
                    }
                } else if (functionName.equals("getDataState")) {
                    int state = mTelephonyManager.getDataState();
                    switch (state) {
                        case TelephonyManager.DATA_DISCONNECTED:
                            returnServiceCall(functionName, "DISCONNECTED");
                            break;
                        case TelephonyManager.DATA_CONNECTING:
                            returnServiceCall(functionName, "CONNECTING");
                            break;
                        case TelephonyManager.DATA_CONNECTED:
                            returnServiceCall(functionName, "CONNECTED");
                            break;
                        case TelephonyManager.DATA_SUSPENDED:
                            returnServiceCall(functionName, "SUSPENDED");
                            break;
                        default:
                            returnServiceCall(functionName, "Unknow data state=" + state);
                    }
                } else if (functionName.equals("getPhoneType")) {
                    // Any phone type other than NONE, GSM or CDMA is reported as UNKNOWN, without
                    // its number.
                    int phoneType = mTelephonyManager.getPhoneType();
                    switch (phoneType) {
                        case TelephonyManager.PHONE_TYPE_NONE:
                            returnServiceCall(functionName, "NONE");
                            break;
                        case TelephonyManager.PHONE_TYPE_GSM:
                            returnServiceCall(functionName, "GSM");
                            break;
                        case TelephonyManager.PHONE_TYPE_CDMA:
                            returnServiceCall(functionName, "CDMA");
                            break;
                        default:
                            returnServiceCall(functionName, "UNKNOWN");
                    }
                }
            }
        }
        // switch the system locale
        else if (action.equals(INTENT_TO_SETUP_LOCALE)) {
            String locale = intent.getStringExtra(EXTRA_KEY_OF_LOCALE);
            // The result is only reported, in a debug log and a long toast. A missing locale extra
            // is passed on as null.
            boolean result = ChangeLocale.changeSystemLocale(locale);
            Log.d(LOG_TAG, "changeSystemLocale("+ result);
            Toast.makeText(context, "changeSystemLocale to " + locale + " ( " + result, Toast.LENGTH_LONG )
            .show();
        }
    }

    private void returnServiceCall(String serviceName, String returnString) {
        // Every query answer is a short toast of the form "name:  value", for example
        // "getDataState:  CONNECTED".
        Toast.makeText(mContext, serviceName + ":  " + returnString, Toast.LENGTH_SHORT).show();
    }

    private void setMood(int moodId, String textOfShow) {
        // Builds the notification with the given icon, the text as ticker and the current time,
        // then posts it under id 0, the same id that onReceive cancels.
        Notification notification = new Notification(moodId, textOfShow, System
                .currentTimeMillis());
        PendingIntent appIntent = PendingIntent.getActivity(mContext, 0, null, 0);
        notification.setLatestEventInfo(mContext, null, textOfShow, appIntent);
        mNotificationManager.notify(0, notification);
    }
}
