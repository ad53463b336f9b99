/*
 * Shows the signed-in user's nickname and username under the app title, and opens the record list
 * from the title bar's right button. While this screen is alive, a location listener copies each
 * fix into the application's shared latLng_locate, which the handling screen reads to start
 * navigation to a car. onCreate registers the listener and starts the shared location service.
 * onDestroy unregisters it and stops the service, so the shared fix stops changing once this
 * screen is gone.
 */
package com.galvovo.ecar_operation.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.base.BaseActivity;
import com.galvovo.ecar_operation.activity.record.MyRecordActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

/**
 * 主页: who is signed in; the title bar's right button opens the work records. It keeps
 * ThisEcarOperateApplication.latLng_locate at the newest fix while it lives.
 */
public class MainActivity extends BaseActivity {

    /**
     * Held in a field so that the instance onCreate registers is the same one onDestroy
     * unregisters.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            ThisEcarOperateApplication.latLng_locate = new LatLng(location.getLatitude(), location.getLongitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBlue();
        setNavBtn(0, null, 0, getString(R.string.title_record));
        setTitle(getString(R.string.app_name));
        TextView text_user = (TextView) findViewById(R.id.text_user);
        // The format string gets the nickname first and the username second.
        text_user.setText(getString(R.string.text_user, ThisEcarOperateApplication.nickname, ThisEcarOperateApplication.username));
        ThisEcarOperateApplication.getLocationService().registerListener(locationListener);
        // LocationService.start only starts the client when it is not already running, so a
        // recreated screen does not start it a second time.
        ThisEcarOperateApplication.getLocationService().start();
    }

    @Override
    protected void onDestroy() {
        ThisEcarOperateApplication.getLocationService().unregisterListener(locationListener);
        // Stops the shared client itself, which ends fixes for every listener registered on it,
        // not only this one.
        ThisEcarOperateApplication.getLocationService().stop();
        super.onDestroy();
    }

    @Override
    protected void HandleTitleBarEvent(TitleBar tb, View v) {
        if (tb == TitleBar.RIGHT) {
            startActivity(new Intent(this, MyRecordActivity.class));
        }
    }
}
