/* Stand-in for a native ad SDK's set-up: each call logs what it was given (tag Ads). */
package com.wallyoa.ruatyen.ceroty;

import android.content.Context;
import android.util.Log;

public class NativveActivity
{
    public static void init(Context context, String appId, String appSecret, boolean flag)
    {
        Log.i("Ads", "NativveActivity.init " + appId + " " + appSecret + " " + flag);
    }

    public static void setPushAdIcon(int iconId)
    {
        Log.i("Ads", "NativveActivity.setPushAdIcon " + iconId);
    }
}
