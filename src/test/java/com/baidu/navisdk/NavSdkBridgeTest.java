/*
 * Checks the static NavSdkBridge facade under Robolectric: answers come from an installed
 * ServiceBridge host when there is one, and otherwise from local defaults, settings or the
 * activity given to setActivity. The Host fake records each command's tag, flag and payload, so
 * tests can assert which command numbers and arguments were sent. The facade's bridge, provider,
 * activity, context and map source, the cloud config switch and the route sort are all global.
 * resetTheFacade restores them after every test so that no test depends on another having run
 * first.
 */
package com.baidu.navisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.util.listener.NetworkListener;
import com.baidu.navisdk.util.listener.SDCardListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavSdkBridgeTest {

    /** A host that answers every bundle command with the same bundle and every flag with one value. */
    private static class Host implements NavSdkBridge.ServiceBridge {
        /**
         * Each command appends {tag, flag, payload} in arrival order. last() reads the newest
         * entry, so it throws if nothing has been sent yet.
         */
        final List<Object[]> calls = new ArrayList<>();
        /**
         * Returned by every bundle command. A null answer stands for a host with nothing to say,
         * which tests use to reach the facade's fallbacks.
         */
        Bundle answer;
        /**
         * Returned by every flag command. Tests set it to false to show that checkInCity and
         * isHwMmEnabled pass the host's answer through.
         */
        boolean flag = true;

        Host(Bundle answer) {
            this.answer = answer;
        }

        @Override
        public boolean sendFlagCommand(int tag, int flag, Object obj) {
            calls.add(new Object[]{tag, flag, obj});
            return this.flag;
        }

        @Override
        public Bundle sendBundleCommand(int tag, int flag, Object obj) {
            calls.add(new Object[]{tag, flag, obj});
            return answer;
        }

        Object[] last() {
            return calls.get(calls.size() - 1);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts back every static the tests change: mapSource to "others", the cloud hwMm switch off
     * and the default route sort to 1. The route preference test relies on that 1 when it checks
     * the local setting was left alone.
     */
    @After
    public void resetTheFacade() {
        NavSdkBridge.setServiceBridge(null);
        NavSdkBridge.setActivityProvider(null);
        NavSdkBridge.setActivity(null);
        NavSdkBridge.setAppContext(null);
        NavSdkBridge.mapSource = "others";
        CloudConfigManager.getInst().cloudConfig.hwMmEnabled = false;
        BNSettingManager.setDefaultRouteSort(1);
    }

    /**
     * Builds a provider with fixed answers. Passing null for both lets a test see the facade fall
     * back to the activity given to setActivity.
     */
    private static NavSdkBridge.ActivityProvider provider(final Activity primary, final Activity secondary) {
        return new NavSdkBridge.ActivityProvider() {
            @Override
            public Activity getPrimaryActivity() {
                return primary;
            }

            @Override
            public Activity getSecondaryActivity() {
                return secondary;
            }
        };
    }

    @Test
    public void theHostsAnswersWinAndTagFlagAndPayloadReachIt() {
        Bundle answer = new Bundle();
        answer.putString("carNum", "沪A88888");
        answer.putInt("carType", 2);
        answer.putBoolean("UserIsLogin", true);
        answer.putInt("KEY_PREFER_VALUE", 3);
        answer.putInt("key.outchina.cityid", 7);
        Host host = new Host(answer);
        NavSdkBridge.setServiceBridge(host);

        assertEquals("沪A88888", NavSdkBridge.getPlateNumber());
        assertTrue(NavSdkBridge.hasCarType());
        assertTrue(NavSdkBridge.isUserLogin());
        assertEquals(3, NavSdkBridge.getRoutePreference());
        assertEquals(7, NavSdkBridge.getOutChinaCityId());

        host.flag = false;
        assertFalse(NavSdkBridge.checkInCity(11L, 22L, 131));
        assertEquals(31, host.last()[0]);
        assertEquals(-1, host.last()[1]);
        Bundle where = (Bundle) host.last()[2];
        assertEquals(11L, where.getLong("x"));
        assertEquals(22L, where.getLong("y"));
        assertEquals(131, where.getInt("cityId"));
        NavSdkBridge.setStreamType(5);
        assertEquals(4, host.last()[0]);
        assertEquals(5, host.last()[1]);
    }

    @Test
    public void withoutABridgeOrTheKeyEachDefaultHolds() {
        app.getSharedPreferences(BNSettingManager.SETTINGS, 0).edit().putString(BNSettingManager.KEY_PLATE, "京B00001").commit();
        BNSettingManager.setDefaultRouteSort(8);
        // Before setAppContext the facade has no context to read the saved plate with, so it
        // returns "" even though a plate is stored.
        assertEquals("", NavSdkBridge.getPlateNumber());
        NavSdkBridge.setAppContext(app);
        for (Host host : new Host[]{null, new Host(new Bundle()), new Host(null)}) {
            NavSdkBridge.setServiceBridge(host);
            assertEquals(-1, NavSdkBridge.getOutChinaCityId());
            assertEquals("京B00001", NavSdkBridge.getPlateNumber());
            assertFalse(NavSdkBridge.hasCarType());
            assertFalse(NavSdkBridge.isUserLogin());
            assertEquals(8, NavSdkBridge.getRoutePreference());
            assertNull(NavSdkBridge.getBduss());
            assertEquals("", NavSdkBridge.getVertimeSuffix());
        }
        NavSdkBridge.setServiceBridge(null);
        assertTrue(NavSdkBridge.isFeature2Enabled());
        assertTrue(NavSdkBridge.isFeature21Enabled());
        assertFalse(NavSdkBridge.isFeature16Enabled());
        assertFalse(NavSdkBridge.checkInCity(1L, 2L, 3));
    }

    @Test
    public void theRoutePreferenceGoesToTheHostOrToLocalSettingsNeverBoth() {
        Host host = new Host(new Bundle());
        NavSdkBridge.setServiceBridge(host);
        NavSdkBridge.setRoutePreference(4);
        assertEquals(23, host.last()[0]);
        assertEquals(Integer.valueOf(4), host.last()[2]);
        assertEquals(1, BNSettingManager.getDefaultRouteSort());

        NavSdkBridge.setServiceBridge(null);
        NavSdkBridge.setRoutePreference(16);
        assertEquals(16, BNSettingManager.getDefaultRouteSort());
        assertEquals(1, host.calls.size());
    }

    @Test
    public void theVertimeSuffixPrefixesADot() {
        Bundle answer = new Bundle();
        answer.putString("baseline_vertime", "123");
        NavSdkBridge.setServiceBridge(new Host(answer));
        assertEquals(".123", NavSdkBridge.getVertimeSuffix());
        answer.putString("baseline_vertime", "");
        assertEquals("", NavSdkBridge.getVertimeSuffix());
    }

    @Test
    public void hwMmPassesItsThreeGatesInOrder() {
        Host host = new Host(null);
        NavSdkBridge.setServiceBridge(host);
        NavSdkBridge.mapSource = "huawei";
        assertFalse(NavSdkBridge.isHwMmEnabled());
        CloudConfigManager.getInst().cloudConfig.hwMmEnabled = true;
        NavSdkBridge.mapSource = "Huawei";
        assertFalse(NavSdkBridge.isHwMmEnabled());
        // No command was sent while either earlier gate failed, so those gates reject before the
        // host is asked.
        assertTrue(host.calls.isEmpty());

        NavSdkBridge.mapSource = "huawei";
        assertTrue(NavSdkBridge.isHwMmEnabled());
        assertEquals(36, host.last()[0]);
        host.flag = false;
        assertFalse(NavSdkBridge.isHwMmEnabled());
        // With no host the last gate fails even though the first two pass.
        NavSdkBridge.setServiceBridge(null);
        assertFalse(NavSdkBridge.isHwMmEnabled());
    }

    @Test
    public void theActivityProviderGoesBeforeSetActivity() {
        Activity set = Robolectric.buildActivity(Activity.class).get();
        Activity primary = Robolectric.buildActivity(Activity.class).get();
        Activity secondary = Robolectric.buildActivity(Activity.class).get();
        NavSdkBridge.setActivity(set);
        assertSame(set, NavSdkBridge.getCurrentActivity());
        NavSdkBridge.setActivityProvider(provider(primary, secondary));
        assertSame(primary, NavSdkBridge.getCurrentActivity());
        assertSame(secondary, NavSdkBridge.getTopActivity());
        NavSdkBridge.setActivityProvider(provider(null, null));
        assertSame(set, NavSdkBridge.getCurrentActivity());
        assertSame(set, NavSdkBridge.getTopActivity());
    }

    @Test
    public void initRegistersTheReceiversAndDestroyUnregistersThem() {
        NavSdkBridge.init(app);
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass());
        }
        assertTrue(receivers.contains(NetworkListener.class));
        assertTrue(receivers.contains(SDCardListener.class));

        NavSdkBridge.destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            assertFalse(receiver instanceof NetworkListener || receiver instanceof SDCardListener);
        }
    }
}
