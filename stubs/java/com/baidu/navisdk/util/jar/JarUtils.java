package com.baidu.navisdk.util.jar;

import android.content.Context;

/**
 * Stand-in for the navigation SDK's internal JarUtils, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class JarUtils {
    private static boolean asJar;

    public static String getJarName() {
        return "navisdk.jar";
    }

    public static void setAsJar(Context context) {
        asJar = true;
    }
}
