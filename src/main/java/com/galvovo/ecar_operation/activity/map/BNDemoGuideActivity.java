/*
 * Hosts the navigation SDK's route guide. onCreate reads the start node that BaiduNaviGuideUtil
 * put in the intent under ROUTE_PLAN_NODE, and the view the guide manager builds from it becomes
 * the whole layout. Each lifecycle callback is then passed to that same guide manager. Start and
 * resume call it after super, and pause, stop and destroy call it before super, so the guide is
 * running only while the activity is.
 */
package com.galvovo.ecar_operation.activity.map;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.galvovo.ecar_operation.util.BaiduNaviGuideUtil;

/**
 * 导航页面: shows the route guide view that the navigation SDK gives and passes its lifecycle on.
 */
public class BNDemoGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BNRoutePlanNode startNode = (BNRoutePlanNode) getIntent().getSerializableExtra(BaiduNaviGuideUtil.ROUTE_PLAN_NODE);
        setContentView(BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this, startNode));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaiduNaviManagerFactory.getRouteGuideManager().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();
    }

    @Override
    protected void onPause() {
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        BaiduNaviManagerFactory.getRouteGuideManager().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Tells the guide manager of the back press with false, then Activity's default handling
        // finishes the screen.
        BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false);
        super.onBackPressed();
    }
}
