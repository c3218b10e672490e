/* Stand-in for an ad SDK's set-up: each call logs what it was given (tag Ads). */
package com.wallyoa.wullay;

import android.content.Context;
import android.util.Log;

public class ErroTneyActivity
{
    private static ErroTneyActivity instance;

    public static ErroTneyActivity getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ErroTneyActivity();
        }
        return instance;
    }

    public void serThree(Context context, String appKey)
    {
        Log.i("Ads", "ErroTneyActivity.serThree " + appKey);
    }

    public void getMessage(Context context, boolean debug)
    {
        Log.i("Ads", "ErroTneyActivity.getMessage " + debug);
    }
}
