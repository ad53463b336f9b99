/*
 * Runs NavSdkBridge once under Robolectric and prints its answers rather than asserting them. A
 * plate is first saved to the navigation settings file so the run without a bridge has a local
 * value to read. Both providers are set before init, and destroy is called before the service
 * bridge is cleared.
 */
package com.galvovo.ecar_operation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.NavSdkBridge;
import com.baidu.navisdk.comapi.setting.BNSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: a host app hands NavSdkBridge its ServiceBridge and ActivityProvider, reads a few
 * answers, then destroys it; without a bridge the same reads give the local fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class NavSdkBridgeExample {

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(BNSettingManager.SETTINGS, Context.MODE_PRIVATE).edit().putString(BNSettingManager.KEY_PLATE, "京B00001").commit();
        // Both slots return the same live activity.
        NavSdkBridge.setActivityProvider(new NavSdkBridge.ActivityProvider() {
            @Override
            public Activity getPrimaryActivity() {
                return activity;
            }

            @Override
            public Activity getSecondaryActivity() {
                return activity;
            }
        });
        NavSdkBridge.setServiceBridge(new NavSdkBridge.ServiceBridge() {
            // Remembers the last preference sent with tag 23, so later bundle answers report it.
            private int routePreference = 1;

            @Override
            public boolean sendFlagCommand(int tag, int flag, Object obj) {
                // Accepts every flag command.
                return true;
            }

            @Override
            public Bundle sendBundleCommand(int tag, int flag, Object obj) {
                // Every bundle answer carries the same plate, car type and sign-in values,
                // whatever the tag.
                Bundle answer = new Bundle();
                answer.putString("carNum", "沪A88888");
                answer.putInt("carType", 1);
                answer.putBoolean("UserIsLogin", true);
                // Only tag 23 changes the stored preference; its obj must be an Integer or the
                // cast throws.
                if (tag == 23) {
                    routePreference = (Integer) obj;
                }
                answer.putInt("KEY_PREFER_VALUE", routePreference);
                return answer;
            }
        });
        NavSdkBridge.init(app);
        print("with the host's bridge", 4);
        NavSdkBridge.destroy();

        NavSdkBridge.setServiceBridge(null);
        print("without a bridge", 2);
    }

    private static void print(String title, int routePreference) {
        // Writes before reading, so the printed preference shows whether the write reached
        // whichever store answers.
        NavSdkBridge.setRoutePreference(routePreference);
        System.out.println(title + ": plate " + NavSdkBridge.getPlateNumber() + ", car type set " + NavSdkBridge.hasCarType()
                + ", signed in " + NavSdkBridge.isUserLogin() + ", route preference " + NavSdkBridge.getRoutePreference());
    }
}
