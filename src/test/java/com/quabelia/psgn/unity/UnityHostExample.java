/*
 * Plays the Unity side for the tests. launch starts the manifest's launcher activity, and
 * tapIconThen clicks the PSGN icon and then a dialog button. run makes a whole script's sequence
 * of PSGN_* calls, with logging streamed to standard output so every Unity message can be read.
 * run sets the billing and dialog handlers before init and showIcon, so the later taps reach them.
 */
package com.quabelia.psgn.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.adsize.AseSizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: does a Unity game's part, launching PSGNUnity and making a script's PSGN_* calls. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    /** Launches the manifest's launcher activity, as Android does. */
    static Activity launch() throws ClassNotFoundException
    {
        // Asks the package manager for the launch intent, as the home screen would. The intent is
        // null if the manifest declares no launcher activity, and the next line then throws
        // NullPointerException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName throws ClassNotFoundException if the named class is missing, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity returned is
        // resumed.
        return Robolectric.buildActivity(main, intent).setup().get();
    }

    /** Taps the PSGN icon, then the dialog's button, as a user does. */
    static void tapIconThen(Activity activity, int button)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Clicks the last child of the content frame, which is taken to be the icon that showIcon
        // added.
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Runs the work posted to the main looper, so the dialog is showing and its show listener
        // has fired before the button is looked up.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the dismissal that follows the click, and its listener, run before the caller
        // checks the logs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void run() throws Exception
    {
        // Prints every log line, so the Unity, PSGN and Ads tags appear on the console.
        ShadowLog.stream = System.out;
        Activity activity = launch();
        System.out.println("launched " + activity.getClass().getName());
        AseSizeActivity.init(activity);

        PSGNUnity.PSGN_setBilling("Shop", "OnBought", "OnBuyFailed", "OnBuyCancelled", "OnRestored");
        PSGNUnity.PSGN_setUserChangeHandler("PSGN", "OnUserChanged");
        PSGNUnity.PSGN_setDialogOpenedHandler("PSGN", "OnDialogOpened");
        PSGNUnity.PSGN_setDialogClosedHandler("PSGN", "OnDialogClosed");
        PSGNUnity.PSGN_init(activity, "PSGN", "OnInit");
        PSGNUnity.PSGN_startResume(activity);
        PSGNUnity.PSGN_setGamePlayerData("{\"name\":\"Ann\",\"level\":3}");
        System.out.println("player data " + PSGNUnity.PSGN_getGamePlayerData());
        PSGNUnity.PSGN_getRemoteGamePlayerData("PSGN", "OnRemotePlayerData");
        PSGNUnity.PSGN_getData("scores", "{\"board\":{\"top\":10}}", "PSGN", "OnData");
        PSGNUnity.PSGN_setProperty(activity, "sound", "on");
        System.out.println("property sound " + PSGNUnity.PSGN_getProperty("sound"));
        PSGNUnity.PSGN_checkLicense("PSGN", "OnLicensed", "OnNotLicensed");
        System.out.println("ready " + PSGNUnity.PSGN_isPSGNReady() + ", Facebook " + PSGNUnity.PSGN_isFBConnected());
        PSGNUnity.PSGN_showIcon(activity);
        tapIconThen(activity, AlertDialog.BUTTON_POSITIVE);
        tapIconThen(activity, AlertDialog.BUTTON_NEUTRAL);
        PSGNUnity.PSGN_pauseStop(activity);
    }
}
