package com.baidu.navisdk.module.cloudconfig;

/**
 * Stand-in for the navigation SDK's internal CloudConfigManager, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only; the cloud switch starts off.
 */
public class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    public final CloudConfig cloudConfig = new CloudConfig();

    public static CloudConfigManager getInst() {
        return INSTANCE;
    }

    public static class CloudConfig {
        public boolean hwMmEnabled;
    }
}
