package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

/**
 * Stand-in for the navigation SDK's internal XdVoiceController, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class XdVoiceController {
    private static final XdVoiceController INSTANCE = new XdVoiceController();

    public static XdVoiceController getInstance() {
        return INSTANCE;
    }

    public void refreshState() {
    }
}
