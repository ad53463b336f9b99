package com.baidu.navisdk.comapi.statistics;

/**
 * Stand-in for the navigation SDK's internal StatisticsUploader, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class StatisticsUploader {

    public static void upload() {
    }
}
