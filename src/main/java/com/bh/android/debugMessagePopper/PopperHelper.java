/*
 * Hosts the start screen, where two buttons open CallMethodActivity and DialogTest, and an options
 * menu offers a store search and an About dialog. Each launch in this class goes through
 * startActivitySafely, which adds FLAG_ACTIVITY_NEW_TASK and turns a missing target into a toast
 * and an error log instead of a crash. Both menu listeners play a short sound through playSound
 * before acting, and getSoftwareVersion supplies the version text shown in About.
 */
package com.bh.android.debugMessagePopper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * <pre>
 * Test broadcast intent by: 
 *   % adb shell am broadcast -a "bh.android.intent.action.popupmsg" -e "notifymsg" "ringing" -e "popupmsg" "false" -e "popnotifymsg" "blink"
 *   % adb shell am broadcast -a "bh.android.intent.action.servicecall" -e "phone" "getDataState"
 *   % adb shell am start -n com.bh.android.debugMessagePopper/.PopperActivity
 * 
 * @category UI
 * </pre>
 */

public class PopperHelper extends Activity {

    private final String   LOG_TAG                    = "BH_PopperHelper";

    static final public boolean   DBG                        = FeatureList.DBG;

    private static final int       MENU_ITEM_VIEW_MORE_APPS  = Menu.FIRST + 2;
    private static final int       MENU_ITEM_ABOUT           = Menu.FIRST + 19;
    
    private Context                mContext                  = null;
    private Button                 mBtCallMethodActivity     = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The returned version string is not kept here; the call's effect at this point is the
        // verbose log of the version name.
        getSoftwareVersion();

        setContentView(R.layout.main);
        // mContext must be set before the click listeners run, because they build intents and
        // dialogs from it.
        mContext = this;

        // click to CallMethodActivity
        mBtCallMethodActivity = (Button) findViewById(R.id.button_api_list);
        mBtCallMethodActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.setClass(mContext, CallMethodActivity.class);
                startActivitySafely(launchIntent);
            }
        });
        
        // click to DialogTest
        Button mBtDialogTest = (Button) findViewById(R.id.button_dialog_test);
        mBtDialogTest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.setClass(mContext, DialogTest.class);
                startActivitySafely(launchIntent);
            }
        });
    }
    
    /* OptionsMenu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Each item carries its own click listener, and both listeners return true to mark the
        // click handled.
        menu.add(0, MENU_ITEM_VIEW_MORE_APPS, 0, R.string.menu_more_apps)
                .setOnMenuItemClickListener(mMoreApps).setAlphabeticShortcut('V').setIcon(
                        R.drawable.ic_menu_view);

        menu.add(0, MENU_ITEM_ABOUT, 0, R.string.menu_about).setOnMenuItemClickListener(mAbout)
                .setAlphabeticShortcut('A').setIcon(R.drawable.ic_menu_info_details);

        // Returning true makes the menu show.
        return true;
    }
    
    private MenuItem.OnMenuItemClickListener mAbout = new MenuItem.OnMenuItemClickListener() {
        public boolean onMenuItemClick(MenuItem item) {
            playSound(SOUND_PRESS_BUTTON);

            /* About */
            LayoutInflater factory = LayoutInflater.from(mContext);
            // Inflated with a null parent because setView on the dialog attaches the view.
            View textEntryView = factory.inflate(R.layout.about, null);
            TextView mApp_Version = (TextView) textEntryView.findViewById(R.id.app_version);
            mApp_Version.setText(getSoftwareVersion());

            TextView mSendMail = (TextView) textEntryView.findViewById(R.id.act_sendmail);
            SpannableString ss = new SpannableString(getText(R.string.sendmail).toString());
            // The link covers the first 16 characters of the sendmail string, so that string must
            // be at least 16 characters long or setSpan throws.
            ss.setSpan(new URLSpan("mailto:developer@mail.example"), 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSendMail.setText(ss);
            // LinkMovementMethod makes the span respond to taps; without it the link text would
            // show but do nothing.
            mSendMail.setMovementMethod(LinkMovementMethod.getInstance());

            new AlertDialog.Builder(mContext).setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name).setView(textEntryView).setPositiveButton(
                            R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
            return true;
        }
    };

    private MenuItem.OnMenuItemClickListener mMoreApps = new MenuItem.OnMenuItemClickListener() {

        public boolean onMenuItemClick(MenuItem item) {
            playSound(SOUND_VIEW_MORE_APPS);

            // Launched through startActivitySafely, so a device with no app for this URI shows the
            // not-found toast instead of crashing.
            Uri uri = Uri.parse("market://search?q=pub:Sample_Publisher");
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivitySafely(launchIntent);
            return true;
        }
    };

    private String getSoftwareVersion() {
        // Fallback returned when the package lookup throws NameNotFoundException.
        String version = "1.00";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            Log.v(LOG_TAG, packageInfo.versionName);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Package name not found", e);
        }
        return version;
    }

    void startActivitySafely(Intent intent) {
        // The flag is added to the caller's intent in place before the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT)
                    .show();
            Log.e(LOG_TAG, "Secret Setter does not have the permission to launch " + intent +
                    ".Make sure to create a MAIN intent-filter for the corresponding activity" +
                    "or use the exported attribute for this activity");
        }
    }

    /* Sound */
    private final int SOUND_PRESS_BUTTON  = 1;
    private final int SOUND_VIEW_MORE_APPS = 2;

    /**
     * Creates a new MediaPlayer for each call and releases it when playback completes, so sounds
     * can overlap. An unknown sound id, or a create call that returns null, plays nothing.
     */
    public void playSound(int sound) {
        MediaPlayer mp = null;
        switch (sound) {
            case SOUND_PRESS_BUTTON:
                mp = MediaPlayer.create(this, R.raw.info);
                break;
            case SOUND_VIEW_MORE_APPS:
                mp = MediaPlayer.create(this, R.raw.ohya);
                break;
            default:
                break;
        }
        if (mp != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }
}
