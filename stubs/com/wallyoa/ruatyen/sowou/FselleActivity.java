/* Stand-in for an ad SDK's set-up: each call logs what it was given (tag Ads). */
package com.wallyoa.ruatyen.sowou;

import android.content.Context;
import android.util.Log;

public class FselleActivity
{
    private static FselleActivity instance;

    public static FselleActivity getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FselleActivity();
        }
        return instance;
    }

    public void serTwo(Context context, String appKey)
    {
        Log.i("Ads", "FselleActivity.serTwo " + appKey);
    }

    public void receiveMessage(Context context, boolean debug)
    {
        Log.i("Ads", "FselleActivity.receiveMessage " + debug);
    }
}
