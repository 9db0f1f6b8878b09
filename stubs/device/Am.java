/*
 * The device's part of one `adb shell am` command, with Robolectric as the device. Run:
 *   mvn -q test -Dtest=Am -Dam="broadcast -a bh.android.intent.action.popupmsg -e popupmsg hello"
 *   mvn -q test -Dtest=Am -Dam="start -n com.bh.android.debugMessagePopper/.PopperHelper"
 * It registers the stand-ins of stubs/, starts the activity or sends the broadcast with the -e extras,
 * starts each activity that the app starts, runs the main looper until nothing is pending, and prints
 * the texts on each started activity's screen, each toast, each notification and each dialog.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Am {

    @Test
    public void run() throws Exception {
        List<String> words = new ArrayList<String>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(System.getProperty("am", ""));
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        Application app = RuntimeEnvironment.getApplication();
        ActivityManagerStandIn.register();

        Intent intent = new Intent();
        for (int i = 1; i + 1 < words.size(); i += 2) {
            String option = words.get(i);
            if (option.equals("-a")) {
                intent.setAction(words.get(i + 1));
            } else if (option.equals("-n")) {
                intent.setComponent(ComponentName.unflattenFromString(words.get(i + 1)));
            } else if (option.equals("-e") && i + 2 < words.size()) {
                intent.putExtra(words.get(i + 1), words.get(i + 2));
                i++;
            } else {
                // Only -a, -n and -e are read here; other options that am itself accepts, such as
                // --ei for an int extra or -d for a data URI, end the run with this exception.
                throw new IllegalArgumentException("unknown option " + option);
            }
        }
        String verb = words.isEmpty() ? "" : words.get(0);
        if (verb.equals("start")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } else if (verb.equals("broadcast")) {
            app.sendBroadcast(intent);
        } else {
            throw new IllegalArgumentException("usage: -Dam=\"start|broadcast [-a ACTION] [-n COMPONENT] [-e KEY VALUE]...\"");
        }

        runMainLooper();
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
            System.out.println("activity " + activity.getLocalClassName() + ":");
            printTexts(activity.getWindow().getDecorView());
            runMainLooper();
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                System.out.println("dialog: " + shadow.getTitle() + " | " + shadow.getMessage()
                        + (dialog instanceof ProgressDialog ? " | progress " + ((ProgressDialog) dialog).getProgress() : "")
                        + (dialog.isShowing() ? "" : " (closed)"));
            }
        }
    }

    private static void runMainLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.getNextScheduledTaskTime().isZero()) {
            looper.runToNextTask();
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
