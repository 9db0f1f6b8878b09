/*
 * Lists telephony calls in an expandable list and runs the tapped one against the phone service,
 * showing its result in a dialog. onCreate turns the two string arrays into group and child maps
 * for a SimpleExpandableListAdapter. onChildClick reads the tapped maps back from that adapter
 * and, when the group name is "phone", passes the child name to serviceCallPhone. That method
 * binds ITelephony through the service manager and picks the call by comparing the name with fixed
 * string literals, so each entry of mServicePhoneApiName must match one of those literals exactly
 * or a tap shows nothing. Every result, and any RemoteException, ends in showResult.
 */
package com.bh.android.debugMessagePopper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallMethodActivity extends Activity implements ExpandableListView.OnChildClickListener {

    private final boolean            DBG            = FeatureList.DBG;
    private final String             LOG_TAG        = "BH_CallMethodActivity";

    static private final String      KEY_NAME       = "NAME";
    static private final String      KEY_DESC       = "DESC";
    private ExpandableListAdapter    mAdapter       = null;
    private ExpandableListView       mApilist       = null;

    /**
     * Group names. onChildClick only acts on a group named "phone", so another entry here would
     * add a group whose children do nothing when tapped.
     */
    private String[]                 mServiceList   = { "phone"};
    /**
     * Child entries, shown in this order under every group. Each must equal a literal tested in
     * serviceCallPhone.
     */
    private String[]                 mServicePhoneApiName = {
            "isOffhook",
            "isRinging",
            "isIdle",
            "isRadioOn",
            "toggleRadioOnOff",
            "getActivePhoneType",
            "getCdmaEriIconIndex",
            "getCdmaEriIconMode",
            "getCdmaEriText", 
            "getVoiceMessageCount",
            "getNetworkType",
            "hasIccCard"
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.api_list);
        mApilist = (ExpandableListView) findViewById(R.id.api_list);

        // groupData holds one map per group, and childData holds one list of maps per group in the
        // same order. This is the shape SimpleExpandableListAdapter expects.
        List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
        for (int i = 0; i < mServiceList.length; i++) {
            Map<String, String> curGroupMap = new HashMap<String, String>();
            groupData.add(curGroupMap);
            curGroupMap.put(KEY_NAME, mServiceList[i]);
            // The description alternates by index: group 0 ("phone") gets "This group is even",
            // and a second group would get the odd text.
            curGroupMap.put(KEY_DESC, (i % 2 == 0) ? "This group is even" : "This group is odd");

            List<Map<String, String>> children = new ArrayList<Map<String, String>>();
            for (int j = 0; j < mServicePhoneApiName.length; j++) {
                Map<String, String> curChildMap = new HashMap<String, String>();
                children.add(curChildMap);
                // Child maps hold only KEY_NAME, and onChildClick reads that same key back to
                // choose the call.
                curChildMap.put(KEY_NAME, mServicePhoneApiName[j]);
            }
            childData.add(children);
        }

        // Keys map to views in array order, KEY_NAME to text1 and KEY_DESC to text2, for groups
        // and children alike.
        mAdapter = new SimpleExpandableListAdapter(this, groupData,
                android.R.layout.simple_expandable_list_item_1, new String[] { KEY_NAME, KEY_DESC },
                new int[] { android.R.id.text1, android.R.id.text2 }, childData,
                android.R.layout.simple_expandable_list_item_2, new String[] { KEY_NAME, KEY_DESC },
                new int[] { android.R.id.text1, android.R.id.text2 }

        );
        mApilist.setAdapter(mAdapter);

        mApilist.setOnChildClickListener(this);
    }

    protected void onResume() {
        super.onResume();
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter hands back the maps built in onCreate, so the casts to HashMap hold for
        // every group and child.
        @SuppressWarnings("unchecked")
        HashMap<String, String> childItem = (HashMap<String, String>) mAdapter.getChild(groupPosition, childPosition);
        @SuppressWarnings("unchecked")
        String serviceName = ((HashMap<String, String>) mAdapter.getGroup(groupPosition)).get(KEY_NAME);

        // Only the phone group is dispatched. A RemoteException from the binder call is printed
        // and shown in the same dialog as a normal result, titled with the method name.
        if ("phone".equals(serviceName)) {
            try {
                serviceCallPhone(childItem.get(KEY_NAME));
            } catch (RemoteException e) {
                e.printStackTrace();
                showResult("Phone: " + childItem.get(KEY_NAME), e.toString());
            }
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    private void serviceCallPhone(String method) throws RemoteException {
        // The binder is looked up again on each tap rather than kept in a field.
        ITelephony telephony = ITelephony.Stub.asInterface(ServiceManager.checkService(
                Context.TELEPHONY_SERVICE));

        if ("isOffhook".equals(method)) {
            showResult("Phone: " + method, "" + (telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK));
        } else if ("isRinging".equals(method)) {
            showResult("Phone: " + method, "" + (telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING));
        } else if ("isIdle".equals(method)) {
            showResult("Phone: " + method, "" + (telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE));
        } else if ("isRadioOn".equals(method)) {
            // This call and the calls below pass this app's package name as the calling package.
            showResult("Phone: " + method, "" + telephony.isRadioOn(getPackageName()));
        } else if ("toggleRadioOnOff".equals(method)) {
            telephony.toggleRadioOnOff();
            // toggleRadioOnOff returns nothing, so the dialog only confirms the call with an empty
            // message.
            showResult("Phone: " + method, "");
        } else if ("getActivePhoneType".equals(method)) {
            int phoneType = telephony.getActivePhoneType();
            String ret;
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    ret = "PHONE_TYPE_NONE";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    ret = "PHONE_TYPE_GSM";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    ret = "PHONE_TYPE_CDMA";
                    break;
                default:
                    // A phone type without a case shows its raw integer after the prefix.
                    ret = "PHONE_TYPE: " + phoneType;
                    break;
            }
            showResult("Phone: " + method, ret);
        } else if ("getCdmaEriIconIndex".equals(method)) {
            showResult("Phone: " + method, "" + telephony.getCdmaEriIconIndex(getPackageName(), null));
        } else if ("getCdmaEriIconMode".equals(method)) {
            showResult("Phone: " + method, "" + telephony.getCdmaEriIconMode(getPackageName(), null));
        } else if ("getCdmaEriText".equals(method)) {
            showResult("Phone: " + method, "" + telephony.getCdmaEriText(getPackageName(), null));
        } else if ("getVoiceMessageCount".equals(method)) {
            // The voice mail count and, below, the network type are asked for the default
            // subscription id.
            showResult("Phone: " + method, "" + telephony.getVoiceMessageCountForSubscriber(SubscriptionManager.getDefaultSubscriptionId(), getPackageName(), null));
        } else if ("getNetworkType".equals(method)) {
            int type = telephony.getNetworkTypeForSubscriber(SubscriptionManager.getDefaultSubscriptionId(), getPackageName(), null);
           String ret;
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    ret = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    ret = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    ret ="UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    ret ="HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    ret ="HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    ret ="HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    ret ="CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    ret ="EVDO_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    ret ="EVDO_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    ret ="1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    ret ="UNKNOWN";
                    break;
                default:
                    // A network type without a case shows as this prefix plus the raw integer.
                    ret ="Unknown Network Type = " + type;
                    break;
            }
            showResult("Phone: " + method, ret);
        } else if ("hasIccCard".equals(method)) {
            showResult("Phone: " + method, "" + telephony.hasIccCard());
        } 
    }

    /**
     * Shows a dialog titled with the method label. The OK listener is empty because an AlertDialog
     * button dismisses the dialog on its own.
     */
    private void showResult(String method, String result) {
        new AlertDialog.Builder(this).setTitle(method)
        .setMessage(result)
        .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show(); 
    }
}
