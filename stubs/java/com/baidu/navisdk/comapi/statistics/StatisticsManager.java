package com.baidu.navisdk.comapi.statistics;

/**
 * Stand-in for the navigation SDK's internal StatisticsManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
    }

    public void release() {
    }
}
