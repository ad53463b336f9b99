package com.baidu.navisdk.util.common;

import android.content.Context;

/**
 * Stand-in for the navigation SDK's internal ContextUtil, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class ContextUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
