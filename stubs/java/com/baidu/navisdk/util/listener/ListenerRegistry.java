package com.baidu.navisdk.util.listener;

import android.content.Context;

/**
 * Stand-in for the navigation SDK's internal ListenerRegistry, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class ListenerRegistry {
    private static Context context;

    public static void register(Context ctx) {
        context = ctx;
    }

    public static void unregister() {
        context = null;
    }
}
