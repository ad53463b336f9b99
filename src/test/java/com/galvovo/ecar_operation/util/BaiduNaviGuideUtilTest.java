package com.galvovo.ecar_operation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.map.BNDemoGuideActivity;
import com.galvovo.ecar_operation.activity.record.RecordDealActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BaiduNaviGuideUtilTest extends AppTestBase {

    private RecordDealActivity deal;

    @Before
    public void openASheetWithItsCar() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("u1", PHONE_WITH_SHEETS);
        deal = Robolectric.buildActivity(RecordDealActivity.class, new Intent(app(), RecordDealActivity.class).putExtra("wsid", "ws25")).setup().get();
        // Waits until the sheet's data has filled the plate text, so the sheet is loaded before
        // any test clicks.
        waitFor(() -> ((TextView) deal.findViewById(R.id.text_car_plate)).getText().length() > 0);
    }

    private Intent findCar() throws Exception {
        deal.findViewById(R.id.tb_find_cars).performClick();
        // peek leaves the intent queued for the next line; the wait goes on while neither a start
        // nor the toast has happened.
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null || ShadowToast.showedToast("算路失败"));
        // Null when only the failure toast showed.
        return shadowOf(deal).getNextStartedActivity();
    }

    @Test
    public void findCarPlansTheRouteAndOpensTheGuide() throws Exception {
        // The route's start node is taken from this stored location, as the asserts on the extra
        // show.
        ThisEcarOperateApplication.latLng_locate = new LatLng(39.98, 116.31);
        Intent guide = findCar();
        assertTrue(ShadowToast.showedToast("百度导航引擎初始化成功"));
        assertTrue(app().isBaiduNaviSuccess());
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        BNRoutePlanNode start = (BNRoutePlanNode) guide.getSerializableExtra(BaiduNaviGuideUtil.ROUTE_PLAN_NODE);
        // The 1e-9 tolerance means the coordinates must arrive unchanged.
        assertEquals(39.98, start.getLatitude(), 1e-9);
        assertEquals(116.31, start.getLongitude(), 1e-9);
        // A dialog was shown during planning and must be closed once the guide starts.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        BNDemoGuideActivity guideActivity = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup().get();
        ViewGroup content = guideActivity.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("39.98, 116.31"));
        guideActivity.onBackPressed();
        assertTrue(guideActivity.isFinishing());

        // Clears recorded toasts and drains queued main-looper work, so the second click's toasts
        // are judged on their own.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        guide = findCar();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        // No second init toast: the engine set up by the first click is reused.
        assertTrue(!ShadowToast.showedToast("百度导航引擎初始化成功"));
    }

    @Test
    public void withoutPermissionsItAsksForThemAndPlansNothing() throws Exception {
        ThisEcarOperateApplication.latLng_locate = new LatLng(39.98, 116.31);
        // The package manager denies a permission that the package doesn't hold.
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        String[] held = info.requestedPermissions;
        // Only storage stays declared, so location is reported as denied.
        info.requestedPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        deal.findViewById(R.id.tb_find_cars).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen asks with request code 1, and Robolectric records the request as a started
        // ACTION_REQUEST_PERMISSIONS intent.
        assertEquals(1, shadowOf(deal).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(deal).getNextStartedActivity().getAction());
        // Nothing else was started, so no guide opened.
        assertNull(shadowOf(deal).getNextStartedActivity());
        assertTrue(!ShadowToast.showedToast("算路开始"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Restoring the declared list lets the same screen plan and initialise the engine on its
        // next click.
        info.requestedPermissions = held;
        assertEquals(BNDemoGuideActivity.class.getName(), findCar().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("百度导航引擎初始化成功"));
    }

    @Test
    public void anInvalidCoordinateFailsWithoutAGuide() throws Exception {
        // Latitude 200 and longitude 500 lie outside ±90 and ±180, so the route-plan stub sends
        // failure and findCar returns null.
        ThisEcarOperateApplication.latLng_locate = new LatLng(200, 500);
        assertNull(findCar());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
