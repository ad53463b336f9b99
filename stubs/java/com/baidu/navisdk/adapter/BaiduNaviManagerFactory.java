package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the navigation SDK's adapter (the SDK is served nowhere and needs native code): the
 * engine init, TTS, route plan and route guide managers, called members only. No route is really
 * computed and no guidance is drawn.
 */
public class BaiduNaviManagerFactory {
    public static final int MSG_ROUTE_PLAN_START = 1000;
    public static final int MSG_ROUTE_PLAN_SUCCESS = 1002;
    public static final int MSG_ROUTE_PLAN_FAILED = 1003;
    public static final int MSG_ROUTE_PLAN_TO_NAVI = 8000;

    private static final IBaiduNaviManager NAVI_MANAGER = new IBaiduNaviManager() {
        /**
         * The engine starts when the folder it is given exists.
         */
        @Override
        public void init(Activity activity, String sdcardPath, String appFolderName, INaviInitListener listener) {
            listener.initStart();
            if (new File(sdcardPath, appFolderName).isDirectory()) {
                listener.initSuccess();
            } else {
                listener.initFailed();
            }
        }
    };
    private static final TTSManager TTS_MANAGER = new TTSManager();
    private static final RoutePlanManager ROUTE_PLAN_MANAGER = new RoutePlanManager();
    private static final RouteGuideManager ROUTE_GUIDE_MANAGER = new RouteGuideManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI_MANAGER;
    }

    public static TTSManager getTTSManager() {
        return TTS_MANAGER;
    }

    public static RoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN_MANAGER;
    }

    public static RouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE_MANAGER;
    }

    public static class TTSManager {
        private Handler stateHandler;

        public void initTTS(Context context, String sdcardPath, String appFolderName, String appId) {
        }

        public void setOnTTSStateChangedHandler(Handler handler) {
            stateHandler = handler;
        }
    }

    public static class RoutePlanManager {
        /**
         * Answers the handler with start, success and "ready to navigate" for two nodes with valid
         * coordinates, else with start and failure.
         */
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            handler.sendEmptyMessage(MSG_ROUTE_PLAN_START);
            boolean valid = nodes != null && nodes.size() == 2;
            for (int i = 0; valid && i < nodes.size(); i++) {
                BNRoutePlanNode node = nodes.get(i);
                valid = node.getLatitude() >= -90 && node.getLatitude() <= 90
                        && node.getLongitude() >= -180 && node.getLongitude() <= 180;
            }
            if (valid) {
                handler.sendEmptyMessage(MSG_ROUTE_PLAN_SUCCESS);
                handler.sendEmptyMessage(MSG_ROUTE_PLAN_TO_NAVI);
            } else {
                handler.sendEmptyMessage(MSG_ROUTE_PLAN_FAILED);
            }
        }
    }

    /**
     * The guide screen's view (a text naming the start) and lifecycle.
     */
    public static class RouteGuideManager {
        public View onCreate(Activity activity, BNRoutePlanNode start) {
            TextView view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setText("Route guidance from " + start.getLatitude() + ", " + start.getLongitude() + " (navigation SDK stand-in)");
            return view;
        }

        public void onStart() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }

        public void onBackPressed(boolean isNaviEnd) {
        }
    }
}
