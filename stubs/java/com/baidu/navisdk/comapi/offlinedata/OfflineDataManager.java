package com.baidu.navisdk.comapi.offlinedata;

/**
 * Stand-in for the navigation SDK's internal OfflineDataManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class OfflineDataManager {
    private static final OfflineDataManager INSTANCE = new OfflineDataManager();

    public static OfflineDataManager getInstance() {
        return INSTANCE;
    }

    public void checkNewData(boolean isRefresh) {
    }
}
