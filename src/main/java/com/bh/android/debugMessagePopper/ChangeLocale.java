package com.bh.android.debugMessagePopper;

import android.app.IActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class ChangeLocale {

    private static final String LOG_TAG = "BH_ChangeLocale";

    private static final boolean DBG = FeatureList.DBG;

    /**
     * Switches the system locale through the activity manager.
     * 
     * @param locale language, then an optional country after "_", e.g. "zh_TW" or "fr"
     * @return what the activity manager answers; false for an empty locale or a failed call
     */
    public static boolean changeSystemLocale(String locale) {
        if (TextUtils.isEmpty(locale)) {
            return false;
        }
        String[] parts = locale.split("_", 2);
        Locale newLocale = (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);

        try {
            IActivityManager am = IActivityManager.Stub.asInterface(ServiceManager.checkService(
                    Context.ACTIVITY_SERVICE));
            Configuration config = am.getConfiguration();
            config.setLocale(newLocale);
            if (DBG) {
                Log.d(LOG_TAG, "updateConfiguration " + config);
            }
            return am.updateConfiguration(config);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "changeSystemLocale failed", e);
            return false;
        }
    }
}
