/*
 * Connects the navigation SDK to a host app through static methods. Most queries and notifications
 * go to a host-supplied ServiceBridge as an integer tag, an int flag and an optional payload.
 * Answers come back as a boolean or as a Bundle read by key. When no bridge is registered, the
 * bridge-backed methods return a fixed default, read a local setting, or do nothing. Shared state
 * lives in static fields: the bridge, a directly set Activity, an optional ActivityProvider that
 * takes priority over it, the application Context, and two broadcast receivers. init registers the
 * receivers, detects jar mode and starts statistics; destroy unregisters and releases them.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.offlinedata.OfflineDataManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.comapi.statistics.StatisticsManager;
import com.baidu.navisdk.comapi.statistics.StatisticsUploader;
import com.baidu.navisdk.debug.SDKDebugFileUtil;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.preset.model.PresetModel;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.XdVoiceController;
import com.baidu.navisdk.util.common.ContextUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.MessageDispatcher;
import com.baidu.navisdk.util.common.RouteDataManager;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.listener.ListenerRegistry;
import com.baidu.navisdk.util.listener.NetworkListener;
import com.baidu.navisdk.util.listener.SDCardListener;
import com.baidu.navisdk.util.statistic.StatisticManager;
import com.baidu.navisdk.util.statistic.datacheck.DataCheckManager;

import java.io.IOException;
import java.io.InputStream;

public class NavSdkBridge {

    /**
     * Null until setServiceBridge is called; every method checks it before use, so a missing host
     * never throws here.
     */
    private static ServiceBridge bridge;
    /**
     * Fallback for getCurrentActivity and getTopActivity when no provider is set or the provider
     * returns null.
     */
    private static Activity activity;

    /**
     * Host contract: callers in this class use sendFlagCommand for yes/no answers and
     * sendBundleCommand for keyed data, with the tag choosing the command and obj as the payload.
     */
    public interface ServiceBridge {
        boolean sendFlagCommand(int tag, int flag, Object obj);

        Bundle sendBundleCommand(int tag, int flag, Object obj);

    }

    /**
     * Packs the coordinates and city id under "x", "y" and "cityId" and sends tag 31 with flag -1;
     * with no bridge the answer is false.
     */
    public static boolean checkInCity(long x, long y, int cityId) {
        if (bridge != null) {
            Bundle relay = new Bundle();
            relay.putLong("x", x);
            relay.putLong("y", y);
            relay.putInt("cityId", cityId);
            return bridge.sendFlagCommand(31, -1, relay);
        }
        return false;
    }

    /**
     * Gives -1 when there is no bridge, the Bundle is null or the key is absent; otherwise gives
     * the stored int.
     */
    public static int getOutChinaCityId() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(30, -1, null);
            if (data != null && data.containsKey("key.outchina.cityid")) {
                return data.getInt("key.outchina.cityid", -1);
            }
        }
        return -1;
    }

    /**
     * 获取车牌号
     */
    public static String getPlateNumber() {
        // Starts empty so that a missing bridge, Bundle or key falls through to the local setting
        // below.
        String plateNumber = "";
        if (bridge != null) {
            Bundle bundle = bridge.sendBundleCommand(44, 0, null);
            if (bundle != null && bundle.containsKey("carNum")) {
                plateNumber = bundle.getString("carNum");
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so a host that stores either under "carNum"
        // also falls back to the locally saved plate.
        if (!TextUtils.isEmpty(plateNumber)) {
            return plateNumber;
        }
        return BNSettingManager.getPlateFromLocal(getAppContext());
    }

    /**
     * True only for a non-zero "carType"; a missing bridge or key gives 0 and so false.
     */
    public static boolean hasCarType() {
        return getCarType() != 0;
    }

    private static int getCarType() {
        if (bridge != null) {
            Bundle bundle = bridge.sendBundleCommand(52, 0, null);
            if (bundle != null && bundle.containsKey("carType"))
                return bundle.getInt("carType");
        }
        return 0;
    }

    public static boolean isUserLogin() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(45, 0, null);
            if (data != null && data.containsKey("UserIsLogin")) {
                return data.getBoolean("UserIsLogin");
            }
        }
        return false;
    }

    /**
     * May return null, also when the host stores null under the key.
     */
    private static String getBaselineVertime() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(53, 0, null);
            if (data != null && data.containsKey("baseline_vertime"))
                return data.getString("baseline_vertime");
        }
        return null;
    }

    /**
     * Makes a dot-prefixed suffix, so a stored value "X1" becomes ".X1"; null or empty gives "",
     * so callers can append the result without checks.
     */
    public static String getVertimeSuffix() {
        String baseline_vertime = getBaselineVertime();
        if (TextUtils.isEmpty(baseline_vertime))
            return "";
        else return "." + baseline_vertime;
    }

    /**
     * Sends tag 16 with flag 0; like most isFeatureN checks it gives false when no bridge is set.
     */
    public static boolean isFeature16Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(16, 0, null);
        }
        return false;
    }

    public static boolean isFeature17Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(17, 0, null);
        }
        return false;
    }

    /**
     * The returned Bundle is ignored, and with no bridge the state is dropped rather than stored.
     */
    public static void setOpenState(boolean isOpen) {
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpen", isOpen);
            bridge.sendBundleCommand(33, 0, bundle);
        }
    }

    /**
     * Reads the string under "bduss" from tag 1 and gives null when the bridge, Bundle or key is
     * missing; getUid does the same with tag 47 and "uid".
     */
    public static String getBduss() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(1, 0, null);
            if (data != null && data.containsKey("bduss")) {
                return data.getString("bduss");
            }
        }
        return null;
    }

    public static String getUid() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(47, 0, null);
            if (data != null && data.containsKey("uid")) {
                return data.getString("uid");
            }
        }
        return null;
    }

    /**
     * Unlike most feature checks, tags 2 and 21 give true when no bridge is registered.
     */
    public static boolean isFeature2Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(2, 0, null);
        }
        return true;
    }

    public static boolean isFeature21Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(21, 0, null);
        }
        return true;
    }

    public static void invokeAction25() {
        if (bridge != null) {
            bridge.sendBundleCommand(25, 0, null);
        }
    }

    public static void invokeAction27() {
        if (bridge != null) {
            bridge.sendBundleCommand(27, 0, null);
        }
    }

    public static void sendConfig(Bundle data) {
        if (bridge != null) {
            bridge.sendBundleCommand(26, 0, data);
        }
    }

    /**
     * The host's "KEY_PREFER_VALUE" wins; otherwise the locally stored default route sort is
     * returned, so the source depends on whether a bridge is set.
     */
    public static int getRoutePreference() {
        if (bridge != null) {
            Bundle data = bridge.sendBundleCommand(22, 0, null);
            if (data != null && data.containsKey("KEY_PREFER_VALUE"))
                return data.getInt("KEY_PREFER_VALUE");
        }
        return BNSettingManager.getDefaultRouteSort();
    }

    /**
     * With a bridge, the value goes only to the host as a boxed payload on tag 23 and is not
     * written locally. Without one, only the local setting changes, which matches where
     * getRoutePreference reads from.
     */
    public static void setRoutePreference(int value) {
        if (bridge != null) {
            bridge.sendBundleCommand(23, 0, value);
        } else {
            BNSettingManager.setDefaultRouteSort(value);
        }
    }

    public static void invokeAction3() {
        if (bridge != null) {
            bridge.sendFlagCommand(3, 0, null);
        }
    }

    /**
     * The stream type travels in the flag slot, not as the payload.
     */
    public static void setStreamType(int type) {
        if (bridge != null) {
            bridge.sendFlagCommand(4, type, null);
        }
    }

    public static void invokeAction5() {
        if (bridge != null) {
            bridge.sendFlagCommand(5, 0, null);
        }
    }

    public static void invokeAction11() {
        if (bridge != null) {
            bridge.sendFlagCommand(11, 0, null);
        }
    }

    /**
     * With no bridge the permission is reported as not granted.
     */
    public static boolean checkPermission(String permission) {
        if (bridge != null) {
            return bridge.sendFlagCommand(18, 0, permission);
        }
        return false;
    }

    /**
     * Skips the bridge: dispatches message 3001 with no payload through MessageDispatcher and
     * returns false in every case.
     */
    public static boolean requestPermission(String permission) {
        MessageDispatcher.getInstance().dispatch(3001, null);
        return false;
    }

    public static void invokeAction19() {
        if (bridge != null) {
            bridge.sendBundleCommand(19, 0, null);
        }
    }

    /**
     * Set by init or setAppContext; getAppContext prefers the provider's primary Activity over it.
     */
    private static Context appContext;
    private static ActivityProvider activityProvider = null;
    /**
     * Compared with one fixed string in isHwMmEnabled; any other value, including the default
     * "others", makes that check return false.
     */
    public static String mapSource = "others";//地图map sdk引入的地图数据提供方，用来判断是否走华为地图服务的逻辑



    /**
     * Optional host source of Activities: the primary one backs getCurrentActivity and
     * getAppContext, the secondary one backs getTopActivity.
     */
    public interface ActivityProvider {

        Activity getPrimaryActivity();

        Activity getSecondaryActivity();

    }

    /**
     * appContext must be set first, because the register calls read getAppContext, and
     * registerListeners dereferences its result, so it needs either a provider Activity or this
     * context.
     */
    public static void init(Context context) {
        boolean isJar = true;
        appContext = context.getApplicationContext();
        ContextUtil.init(context);
        registerNetworkReceiver(getAppContext());
        registerSdcardReceiver(getAppContext());
        registerListeners(getAppContext());
        //是否走静态库的逻辑判断。
        InputStream inputStream = null;
        // Opens the asset named by JarUtils.getJarName only to test whether it exists; any
        // exception clears isJar, and the stream is closed in finally.
        try {
            inputStream = context.getAssets().open(JarUtils.getJarName());
        } catch (Exception e) {
            isJar = false;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The SDK switches to jar mode only when that asset could be opened.
        if (isJar) {
            JarUtils.setAsJar(context);
        }
        // Statistics start last, after the receivers and the mode are in place; destroy stops
        // them.
        StatisticManager.getInstance().start();
    }

    public static void onAppStart(Context context) {

    }

    /**
     * Null clears the stored context; otherwise only the application context is kept, so a passed
     * Activity is not held here.
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            appContext = null;
            return;
        }
        appContext = context.getApplicationContext();
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    /**
     * A provider that returns null from getPrimaryActivity falls back to the field set by
     * setActivity.
     */
    public static Activity getCurrentActivity() {
        if (activityProvider != null && activityProvider.getPrimaryActivity() != null) {
            return activityProvider.getPrimaryActivity();
        }
        return activity;
    }

    /**
     * 获取顶层Activity，未提供时返回已设置的Activity
     *
     * @return topactivity
     */
    public static Activity getTopActivity() {
        if (activityProvider != null && activityProvider.getSecondaryActivity() != null) {
            return activityProvider.getSecondaryActivity();
        }
        return activity;
    }

    public static void setActivityProvider(ActivityProvider activityProvider) {
        NavSdkBridge.activityProvider = activityProvider;
    }

    public static void setServiceBridge(ServiceBridge serviceBridge) {
        bridge = serviceBridge;
    }

    /**
     * Checks for new offline data before uploading statistics.
     */
    public static void refreshOfflineData(boolean isRefresh) {
        OfflineDataManager.getInstance().checkNewData(isRefresh);
        StatisticsUploader.upload();
    }

    /**
     * Tries the provider's primary Activity's application context first, then the stored
     * appContext, which is null before init or after setAppContext(null).
     */
    public static Context getAppContext() {
        if (activityProvider != null && activityProvider.getPrimaryActivity() != null) {
            return activityProvider.getPrimaryActivity().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Kept so that unregisterReceivers can pass the same instances back; each is set to null once
     * unregistered.
     */
    private static NetworkListener networkListener;
    private static SDCardListener sdcardListener;

    public static void registerNetworkReceiver(Context mContext) {
        // The field is assigned even when mContext is null and nothing gets registered;
        // registration exceptions are swallowed.
        networkListener = new NetworkListener(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        if (mContext != null) {
            try {
                mContext.getApplicationContext().registerReceiver(networkListener, intentFilter, null, null);
            } catch (Exception e) {
            }
        }
    }

    public static void registerSdcardReceiver(Context mContext) {
        sdcardListener = new SDCardListener();
        IntentFilter sdcardfilter = new IntentFilter();
        sdcardfilter.addAction("android.intent.action.MEDIA_REMOVED");
        sdcardfilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        sdcardfilter.addAction("android.intent.action.MEDIA_EJECT");
        sdcardfilter.addAction("android.intent.action.MEDIA_MOUNTED");
        // The media broadcasts carry file: URIs, and a filter with no data scheme does not match
        // intents that have data.
        sdcardfilter.addDataScheme("file");
        if (mContext != null) {
            try {
                mContext.getApplicationContext().registerReceiver(sdcardListener, sdcardfilter);
            } catch (Exception e) {
            }
        }
    }

    public static void registerListeners(Context mContext) {
        ListenerRegistry.register(getAppContext().getApplicationContext());
    }

    /**
     * Each receiver is unregistered and cleared only when a context is available; with none, the
     * field stays set for a later call. Exceptions from unregisterReceiver are ignored, and
     * ListenerRegistry is unregistered in every case.
     */
    private static void unregisterReceivers() {
        if (networkListener != null) {
            if (getAppContext() != null) {
                try {
                    getAppContext().getApplicationContext().unregisterReceiver(networkListener);
                } catch (Exception e) {
                }
                networkListener = null;
            }
        }
        if (sdcardListener != null) {
            if (getAppContext() != null) {
                try {
                    getAppContext().getApplicationContext().unregisterReceiver(sdcardListener);
                } catch (Exception e) {
                }
                sdcardListener = null;
            }
        }
        ListenerRegistry.unregister();
    }

    public static void destroy() {
        // Undoes init: receivers first, then statistics are stopped, flushed before release, and
        // the route and data-check managers are released.
        unregisterReceivers();
        StatisticManager.getInstance().stop();
        StatisticsManager.getInstance().flush();
        StatisticsManager.getInstance().release();
        RouteDataManager.getInstance().release();
        DataCheckManager.getInstance().release();
    }

    public static void setHostContext(Context context) {
        if (bridge != null) {
            // The Context itself is the payload on tag 32.
            bridge.sendBundleCommand(32, 0, context);
        }
    }

    /**
     * 是否开启华为定位能力
     * 需依次通过 CloudConfig、MapSource 与二级开关判断
     *
     * @return 是否开启华为定位
     */
    public static boolean isHwMmEnabled() {
        //CloudConfig 控制开关
        if (!CloudConfigManager.getInst().cloudConfig.hwMmEnabled) {
            // Each rejection logs to logcat and adds its own marker to the debug core log before
            // returning false.
            LogUtil.e("GPS", "HW MM cloud closed");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_c");
            return false;
        }
        //判断是否是华为地图数据来源
        if (!"huawei".equals(mapSource)) {
            // The second gate depends on mapSource, which callers set directly on the public
            // field.
            LogUtil.e("GPS", "HW MM closed not huawei source");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_s");
            return false;
        }
        //二级开关
        if (bridge != null) {
            // The host's answer to tag 36 decides last; with no bridge the result is false even
            // when both earlier checks pass.
            return bridge.sendFlagCommand(36, 0, null);
        }
        return false;
    }

    public static boolean isFeature38Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(38, 0, null);
        }
        return false;
    }

    public static boolean isFeature39Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(39, 0, null);
        }
        return false;
    }

    public static boolean checkPreset(PresetModel model) {
        if (bridge != null) {
            // Hands the model to the host as the payload on tag 40; false when no bridge is set.
            return bridge.sendFlagCommand(40, 0, model);
        }
        return false;
    }

    public static void notifyAsrEvent41(Context mContext) {
        if (bridge != null) {
            // The context goes to the host only when a bridge is set, but XdVoiceController
            // refreshes either way; events 42 and 43 follow the same pattern.
            bridge.sendBundleCommand(41, 0, mContext);
        }
        XdVoiceController.getInstance().refreshState();
    }

    public static void notifyAsrEvent42(Context mContext) {
        if (bridge != null) {
            bridge.sendBundleCommand(42, 0, mContext);
        }
        XdVoiceController.getInstance().refreshState();
    }

    public static void notifyAsrEvent43(Context mContext) {
        if (bridge != null) {
            bridge.sendBundleCommand(43, 0, mContext);
        }
        XdVoiceController.getInstance().refreshState();
    }

    public static void sendMapCenter50(String addr, int MCx, int MCy) {
        if (bridge != null) {
            // Packs the address and coordinates under "addr", "MCx" and "MCy" and sends them on
            // tag 50, ignoring the boolean result; sendMapCenter51 differs only in its tag.
            Bundle bundle = new Bundle();
            bundle.putString("addr", addr);
            bundle.putInt("MCx", MCx);
            bundle.putInt("MCy", MCy);
            bridge.sendFlagCommand(50, 0, bundle);
        }
    }

    public static void sendMapCenter51(String addr, int MCx, int MCy) {
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putString("addr", addr);
            bundle.putInt("MCx", MCx);
            bundle.putInt("MCy", MCy);
            bridge.sendFlagCommand(51, 0, bundle);
        }
    }

    /**
     * Tag 54 with flag 0; false when no bridge is set.
     */
    public static boolean isFeature54Enabled() {
        if (bridge != null) {
            return bridge.sendFlagCommand(54, 0, null);
        }
        return false;
    }

}
