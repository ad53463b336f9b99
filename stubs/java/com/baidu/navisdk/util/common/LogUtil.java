package com.baidu.navisdk.util.common;

import android.util.Log;

/**
 * Stand-in for the navigation SDK's internal LogUtil, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
