package com.baidu.navisdk.comapi.setting;

import android.content.Context;

/**
 * Stand-in for the navigation SDK's internal settings, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only. It keeps the default route sort, and reads the plate from the
 * local settings file.
 */
public class BNSettingManager {
    public static final String SETTINGS = "navi_settings";
    public static final String KEY_PLATE = "plate";
    private static int defaultRouteSort = 1;

    public static int getDefaultRouteSort() {
        return defaultRouteSort;
    }

    public static void setDefaultRouteSort(int sort) {
        defaultRouteSort = sort;
    }

    /**
     * "" without a context or a saved plate.
     */
    public static String getPlateFromLocal(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(KEY_PLATE, "");
    }
}
