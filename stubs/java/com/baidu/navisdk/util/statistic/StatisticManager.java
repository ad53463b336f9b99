package com.baidu.navisdk.util.statistic;

/**
 * Stand-in for the navigation SDK's internal StatisticManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void stop() {
    }
}
