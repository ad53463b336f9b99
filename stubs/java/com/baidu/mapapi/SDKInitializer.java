package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's initializer (the SDK is served nowhere and needs native code): it keeps
 * the context and the coordinate type the app sets.
 */
public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
