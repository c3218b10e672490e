/*
 * Configures three SDK singletons and one native-ad module in a single static call: each singleton
 * receives a key string and then a debug flag set to true, and the native module receives an id, a
 * secret, a false flag and a system drawable for its push-ad notification icon.
 */
package com.google.adsize;

import android.content.Context;

import com.wallyoa.ruatyen.MeilayActivity;
import com.wallyoa.ruatyen.ceroty.NativveActivity;
import com.wallyoa.ruatyen.sowou.FselleActivity;
import com.wallyoa.wullay.ErroTneyActivity;

public class AseSizeActivity {
    /**
     * Each singleton is fetched with getInstance(context) and gets the same context again as an
     * argument; within each pair the key is set before the debug flag.
     */
    public static void init(Context context) {

        //设置appkey
        MeilayActivity.getInstance(context).serOen(context,"YOUR_APP_KEY_1");
        //是否开启debug模式，true打开，false关闭
        MeilayActivity.getInstance(context).getMessage(context,true);
        //设置appkey
        FselleActivity.getInstance(context).serTwo(context,"YOUR_APP_KEY_2");
        //是否开启debug模式，true打开，false关闭
        FselleActivity.getInstance(context).receiveMessage(context,true);
        //设置appkey
        ErroTneyActivity.getInstance(context).serThree(context,"YOUR_APP_KEY_3");
        //是否开启debug模式，true打开，false关闭
        ErroTneyActivity.getInstance(context).getMessage(context,true);

        //初始化原生广告
        NativveActivity.init(context, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
        //设置推送广告图标
        NativveActivity.setPushAdIcon(android.R.drawable.stat_notify_missed_call);


    }
}
