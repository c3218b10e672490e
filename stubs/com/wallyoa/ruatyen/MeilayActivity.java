/* Stand-in for an ad SDK's set-up: each call logs what it was given (tag Ads). */
package com.wallyoa.ruatyen;

import android.content.Context;
import android.util.Log;

public class MeilayActivity
{
    private static MeilayActivity instance;

    public static MeilayActivity getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MeilayActivity();
        }
        return instance;
    }

    public void serOen(Context context, String appKey)
    {
        Log.i("Ads", "MeilayActivity.serOen " + appKey);
    }

    public void getMessage(Context context, boolean debug)
    {
        Log.i("Ads", "MeilayActivity.getMessage " + debug);
    }
}
