/*
 * Robolectric tests that drive PSGNUnity's static PSGN_* bridge and check its results through log
 * lines. The PSGN stub logs under the tag PSGN. The UnityPlayer stub turns each message to Unity
 * into a line "object.method message" under the tag Unity, and the ad stubs log under Ads. Each
 * test starts from an activity launched through the manifest and already counted once by
 * PSGN_startResume. The helpers logs, last and activityCount parse those lines, so each assertion
 * is about what a Unity script would have received.
 */
package com.quabelia.psgn.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

import com.google.adsize.AseSizeActivity;
import com.quabelia.psgn.PSGN;
import com.quabelia.psgn.PSGNBillingInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PSGNUnityTest
{
    /**
     * The launched PSGNUnity activity, made fresh for each test and passed wherever the bridge
     * needs an Activity.
     */
    private Activity activity;

    @Before
    public void launch() throws Exception
    {
        activity = UnityHostExample.launch();
        // This runs before every test and raises the PSGN activity count by one, so each test
        // begins with a counted, current activity.
        PSGNUnity.PSGN_startResume(activity);
    }

    /**
     * Collects the messages logged under one tag, in the order ShadowLog recorded them; the list
     * is empty when nothing was logged.
     */
    private static List<String> logs(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String last(String tag)
    {
        List<String> messages = logs(tag);
        // Throws IndexOutOfBoundsException when the tag has no messages, because size() - 1 is
        // then -1.
        return messages.get(messages.size() - 1);
    }

    private static int activityCount()
    {
        // Reads the number from the stub's latest "activities N" line, so "activities 2" gives 2.
        // It assumes the last PSGN line is such a count, so call it straight after a call that
        // changes the count.
        return Integer.parseInt(last("PSGN").substring("activities ".length()));
    }

    @Test
    public void launchesAsTheManifestsMainActivity()
    {
        // The launch intent resolves to PSGNUnity itself, so the manifest's launcher entry names
        // that class.
        assertEquals(PSGNUnity.class, activity.getClass());
        assertEquals("com.quabelia.psgn.unity", activity.getPackageName());
    }

    @Test
    public void initAnswersOkThenIsReady()
    {
        PSGNUnity.PSGN_init(activity, "PSGN", "OnInit");
        // The stub's init completes at once, and the bridge answers the given object and method
        // with OK.
        assertEquals("PSGN.OnInit OK", last("Unity"));
        assertTrue(PSGNUnity.PSGN_isPSGNReady());
    }

    @Test
    public void getDataAnswersAsJsonWithAndWithoutValues() throws Exception
    {
        // Plain values and the keys after them are passed on with the objects.
        PSGNUnity.PSGN_getData("scores", "{\"a\":{\"x\":1},\"b\":2,\"c\":{\"y\":3},\"d\":\"e\"}", "PSGN", "OnData");
        // Strips the "PSGN.OnData " prefix so that the rest parses as the JSON object the bridge
        // sent.
        JSONObject answer = new JSONObject(last("Unity").substring("PSGN.OnData ".length()));
        assertEquals("scores", answer.getString("type"));
        assertEquals(1, answer.getJSONObject("a").getInt("x"));
        assertEquals(2, answer.getInt("b"));
        assertEquals(3, answer.getJSONObject("c").getInt("y"));
        assertEquals("e", answer.getString("d"));

        // With no values JSON, the answer holds only the type key that the stub's getData adds.
        PSGNUnity.PSGN_getData("scores", "PSGN", "OnData");
        assertEquals("PSGN.OnData {\"type\":\"scores\"}", last("Unity"));
    }

    @Test
    public void remotePlayerDataReachesUnityAsJson()
    {
        PSGNUnity.PSGN_setGamePlayerData("{\"name\":\"Ann\"}");
        // The stub's remote answer is the player data last set, so setting it first fixes what
        // reaches Unity.
        PSGNUnity.PSGN_getRemoteGamePlayerData("PSGN", "OnRemote");
        assertEquals("PSGN.OnRemote {\"name\":\"Ann\"}", last("Unity"));
    }

    @Test
    public void refusedLicenceReachesTheFailMethod()
    {
        PSGNUnity.PSGN_checkLicense("PSGN", "OnLicensed", "OnNotLicensed");
        // The stub's licence check always fails with licensed false, so exactly one Unity line is
        // expected, and it goes to the fail method.
        assertEquals(Arrays.asList("PSGN.OnNotLicensed {\"licensed\":false}"), logs("Unity"));
    }

    @Test
    public void playerDataRoundTripAndMalformedJsonKeepsIt()
    {
        PSGNUnity.PSGN_setGamePlayerData("{\"level\":3}");
        assertEquals("{\"level\":3}", PSGNUnity.PSGN_getGamePlayerData());
        // Malformed JSON is expected to leave the earlier data in place, neither clearing it nor
        // throwing.
        PSGNUnity.PSGN_setGamePlayerData("{level");
        assertEquals("{\"level\":3}", PSGNUnity.PSGN_getGamePlayerData());
    }

    @Test
    public void propertyRoundTripAndMissingReadsEmpty()
    {
        PSGNUnity.PSGN_setProperty(activity, "sound", "on");
        assertEquals("on", PSGNUnity.PSGN_getProperty("sound"));
        // A property that was never set reads as the empty string, not null.
        assertEquals("", PSGNUnity.PSGN_getProperty("missing"));
    }

    @Test
    public void bothPairsCountActivitiesInAndOut()
    {
        // Counts are compared with the value read first, because launch has already called
        // PSGN_startResume once. Each pair, started/paused and startResume/pauseStop, moves the
        // count by one: from 1 it goes to 2, 3, 2 and back to 1.
        int before = activityCount();
        PSGNUnity.PSGN_started(activity);
        assertEquals(before + 1, activityCount());
        PSGNUnity.PSGN_startResume(activity);
        assertEquals(before + 2, activityCount());
        PSGNUnity.PSGN_pauseStop(activity);
        assertEquals(before + 1, activityCount());
        PSGNUnity.PSGN_paused(activity);
        assertEquals(before, activityCount());
    }

    @Test
    public void facebookStateIsTheSignInsAnswer()
    {
        // The stub's Facebook sign-in never connects, so the bridge must report false.
        assertFalse(PSGNUnity.PSGN_isFBConnected());
    }

    @Test
    public void buyFromTheDialogReachesTheFailMethod()
    {
        PSGNUnity.PSGN_setBilling("Shop", "OnBought", "OnBuyFailed", "OnBuyCancelled", "OnRestored");
        PSGNUnity.PSGN_showIcon(activity);
        // The dialog's Buy button goes to the stub store, which answers unpaid through the billing
        // interface set above.
        UnityHostExample.tapIconThen(activity, AlertDialog.BUTTON_POSITIVE);
        // The check uses contains rather than equals, so other Unity lines logged in the same test
        // don't break it.
        assertTrue(logs("Unity").contains("Shop.OnBuyFailed {\"error\":\"unpaid\"}"));
    }

    @Test
    public void billingCallbacksGoToTheirOwnMethods()
    {
        PSGNUnity.PSGN_setBilling("Shop", "OnBought", "OnBuyFailed", "OnBuyCancelled", "OnRestored");
        // The store's paid answers, played here alone.
        PSGNBillingInterface billing = ReflectionHelpers.getStaticField(PSGN.class, "billing");
        HashMap<String, Object> values = new HashMap<String, Object>();
        // A null map on success gives an empty message, seen as "Shop.OnBought " with a trailing
        // space, while an empty map gives {}.
        billing.onSuccess(null);
        billing.onFail(values);
        // The map is changed after onFail has already sent it, so both cancel and restore carry
        // item gem.
        values.put("item", "gem");
        billing.onCancel(values);
        billing.onRestore(values);
        assertEquals(Arrays.asList("Shop.OnBought ", "Shop.OnBuyFailed {}",
                "Shop.OnBuyCancelled {\"item\":\"gem\"}", "Shop.OnRestored {\"item\":\"gem\"}"), logs("Unity"));
    }

    @Test
    public void userChangeAndDialogEventsSendOk()
    {
        PSGNUnity.PSGN_setUserChangeHandler("PSGN", "OnUserChanged");
        PSGNUnity.PSGN_setDialogOpenedHandler("PSGN", "OnDialogOpened");
        PSGNUnity.PSGN_setDialogClosedHandler("PSGN", "OnDialogClosed");
        PSGNUnity.PSGN_showIcon(activity);
        UnityHostExample.tapIconThen(activity, AlertDialog.BUTTON_NEUTRAL);
        // The expected order follows the dialog: it is shown (opened), Switch user is tapped (user
        // changed), and the dialog is then dismissed (closed).
        assertEquals(Arrays.asList("PSGN.OnDialogOpened OK", "PSGN.OnUserChanged OK", "PSGN.OnDialogClosed OK"),
                logs("Unity"));
    }

    @Test
    public void showAndHideIconAndDoActionWithValues()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        PSGNUnity.PSGN_showIcon(activity);
        // The icon is the only view added to the content frame, so the child count goes to 1 and
        // then back to 0.
        assertEquals(1, content.getChildCount());
        PSGNUnity.PSGN_hideIcon(activity);
        assertEquals(0, content.getChildCount());
        PSGNUnity.PSGN_doAction(activity, "share", "{\"score\":7}");
        // The number 7 reaches the stub as the string "7", so the bridge is expected to turn JSON
        // values into strings before calling doAction.
        assertEquals("share {\"score\":\"7\"}", last("PSGN"));
    }

    @Test
    public void doActionWithoutValuesOrWithMalformedJsonSendsAnEmptyMap()
    {
        PSGNUnity.PSGN_doAction(activity, "share");
        assertEquals("share {}", last("PSGN"));
        // Malformed JSON gives the same empty map as no values, with no error.
        PSGNUnity.PSGN_doAction(activity, "share", "{score");
        assertEquals("share {}", last("PSGN"));
    }

    @Test
    public void adSdksGetKeysBeforeDebugThenNativeIds()
    {
        AseSizeActivity.init(activity);
        // Each ad SDK gets its app key before its debug flag, and all three keyed SDKs come before
        // NativveActivity, whose init is followed by the push icon id.
        assertEquals(Arrays.asList("MeilayActivity.serOen YOUR_APP_KEY_1", "MeilayActivity.getMessage true",
                "FselleActivity.serTwo YOUR_APP_KEY_2", "FselleActivity.receiveMessage true",
                "ErroTneyActivity.serThree YOUR_APP_KEY_3", "ErroTneyActivity.getMessage true",
                "NativveActivity.init YOUR_APP_ID YOUR_APP_SECRET false", "NativveActivity.setPushAdIcon 17301631"),
                logs("Ads"));
    }
}
