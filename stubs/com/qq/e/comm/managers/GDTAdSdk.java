package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's SDK entry point. No ad network is reached here; init only notes the
 * app id.
 */
public class GDTAdSdk {
    public static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
        Log.v("GDTAdSdk", "stand-in init " + appId);
    }
}
