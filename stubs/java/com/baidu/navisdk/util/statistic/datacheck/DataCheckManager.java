package com.baidu.navisdk.util.statistic.datacheck;

/**
 * Stand-in for the navigation SDK's internal DataCheckManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class DataCheckManager {
    private static final DataCheckManager INSTANCE = new DataCheckManager();

    public static DataCheckManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
