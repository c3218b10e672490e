/*
 * Stand-in for the PSGN SDK, with the members PSGNUnity calls. Its game server, licence server,
 * store and Facebook sign-in are stand-ins too: the server answers from what it was sent or what
 * was last set, the licence server always refuses, the store answers unpaid and sign-in never
 * signs in.
 */
package com.quabelia.psgn;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PSGN
{
    private static final String TAG = "PSGN";

    private static boolean ready;
    private static Activity currentActivity;
    private static int activityCount;
    private static Button icon;
    private static JSONObject gamePlayerData = new JSONObject();
    private static final JSONObject properties = new JSONObject();
    private static PSGNBillingInterface billing;
    private static PSGNHandler userChangeHandler;
    private static PSGNHandler dialogOpenedHandler;
    private static PSGNHandler dialogClosedHandler;

    public static void init(Activity activity, PSGNHandler handler)
    {
        if (currentActivity == null)
        {
            currentActivity = activity;
        }
        ready = true;
        handler.onComplete(new HashMap<String, Object>());
    }

    public static boolean isPSGNReady()
    {
        return ready;
    }

    public static void setGamePlayerData(JSONObject data)
    {
        gamePlayerData = data;
    }

    public static JSONObject getGamePlayerData()
    {
        return gamePlayerData;
    }

    /** The game's server: answers with the player data last set. */
    public static void getRemoteGamePlayerData(PSGNHandler handler)
    {
        HashMap<String, Object> values = new HashMap<String, Object>();
        Iterator<String> keys = gamePlayerData.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            values.put(key, gamePlayerData.opt(key));
        }
        handler.onComplete(values);
    }

    /** The game's server: answers with the values it was sent and the data type's name. */
    public static void getData(String dataTypeName, HashMap<String, Object> values, PSGNHandler handler)
    {
        HashMap<String, Object> answer = new HashMap<String, Object>(values);
        answer.put("type", dataTypeName);
        handler.onComplete(answer);
    }

    /** The licence server: always refuses. */
    public static void checkLicense(PSGNHandler handler)
    {
        HashMap<String, Object> answer = new HashMap<String, Object>();
        answer.put("licensed", false);
        handler.onFail(answer);
    }

    public static void setProperty(String name, String value, Activity activity)
    {
        try
        {
            properties.put(name, value);
        }
        catch (JSONException ex)
        {
            Log.w(TAG, "property not kept: " + name);
        }
    }

    public static JSONObject getProperties()
    {
        return properties;
    }

    public static void incrementActivity(Activity activity)
    {
        currentActivity = activity;
        activityCount++;
        Log.i(TAG, "activities " + activityCount);
    }

    public static void decrementActivity(Activity activity)
    {
        activityCount--;
        Log.i(TAG, "activities " + activityCount);
    }

    /** Facebook sign-in: never signs in. */
    public static boolean fbConnected()
    {
        return false;
    }

    public static void setBilling(PSGNBillingInterface billingInterface)
    {
        billing = billingInterface;
    }

    public static void setUserChangeHandler(PSGNHandler handler)
    {
        userChangeHandler = handler;
    }

    public static void setDialogOpenedHandler(PSGNHandler handler)
    {
        dialogOpenedHandler = handler;
    }

    public static void setDialogClosedHandler(PSGNHandler handler)
    {
        dialogClosedHandler = handler;
    }

    public static void doAction(String action, HashMap<String, Object> values)
    {
        Log.i(TAG, action + " " + new JSONObject(values));
        if (icon != null && (PSGNConst.PSGN_SHOW_ICON.equals(action) || PSGNConst.PSGN_HIDE_ICON.equals(action)))
        {
            ((ViewGroup) icon.getParent()).removeView(icon);
            icon = null;
        }
        if (PSGNConst.PSGN_SHOW_ICON.equals(action))
        {
            icon = new Button(currentActivity);
            icon.setText("PSGN");
            icon.setOnClickListener(view -> openDialog());
            currentActivity.addContentView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void openDialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(icon.getContext())
                .setTitle("PSGN")
                .setPositiveButton("Buy", (d, which) -> buy())
                .setNeutralButton("Switch user", (d, which) -> complete(userChangeHandler))
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> complete(dialogClosedHandler))
                .create();
        dialog.setOnShowListener(d -> complete(dialogOpenedHandler));
        dialog.show();
    }

    /** The store: answers unpaid. */
    private static void buy()
    {
        if (billing != null)
        {
            HashMap<String, Object> answer = new HashMap<String, Object>();
            answer.put("error", "unpaid");
            billing.onFail(answer);
        }
    }

    private static void complete(PSGNHandler handler)
    {
        if (handler != null)
        {
            handler.onComplete(new HashMap<String, Object>());
        }
    }
}
