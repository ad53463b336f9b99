package com.baidu.navisdk.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the navigation SDK's internal SDCardListener, which NavSdkBridge imports (the SDK is served
 * nowhere): called members only; a broadcast receiver that ignores what it gets.
 */
public class SDCardListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
