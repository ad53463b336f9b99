package com.baidu.navisdk.util.common;

/**
 * Stand-in for the navigation SDK's internal MessageDispatcher, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only.
 */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int what, Object obj) {
    }
}
