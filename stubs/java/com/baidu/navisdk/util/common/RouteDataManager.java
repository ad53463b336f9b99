package com.baidu.navisdk.util.common;

/**
 * Stand-in for the navigation SDK's internal RouteDataManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class RouteDataManager {
    private static final RouteDataManager INSTANCE = new RouteDataManager();

    public static RouteDataManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
