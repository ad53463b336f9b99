package com.baidu.navisdk.debug;

/**
 * Stand-in for the navigation SDK's internal SDKDebugFileUtil, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class SDKDebugFileUtil {
    private static final SDKDebugFileUtil INSTANCE = new SDKDebugFileUtil();

    public static SDKDebugFileUtil getInstance() {
        return INSTANCE;
    }

    public void addCoreLog(String tag, String msg) {
    }
}
