/*
 * Splash screen that shows the app icon, name and version, then after one second routes the user.
 * When a token is cached on the application, it first posts the uid to fetch the sender's profile
 * and stores it, then opens the login screen whatever the result. Without a token it goes straight
 * to login. LoginActivity itself forwards to the main screen when a token exists.
 */
package com.galvovo.ecar_operation.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.request.VolleyListenerInterface;
import com.galvovo.ecar_operation.request.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动页面
 * */
public class AppStartActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_start);
        TextView textView = (TextView) findViewById(R.id.version_text);
        TextView app_name = (TextView) findViewById(R.id.app_name);
        ImageView im_app_icon = (ImageView) findViewById(R.id.app_icon);
        String jn="jieneng";
        if(jn.equals("jieneng")){
            im_app_icon.setImageResource(R.mipmap.jieneng_icon);
        }else {
            im_app_icon.setImageResource(R.mipmap.app_icon);
        }
        String versionName="Ver 1.0.1";
        app_name.setText("星辰运维");
        textView.setText(versionName);
        // Created on the UI thread, so the delayed Runnable also runs there and may start
        // activities directly.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The token is the static value cached on the application object.
                if (ThisEcarOperateApplication.userToken!=null){
                    getUserInfo();
                }else {
                    startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
                    AppStartActivity.this.finish();
                }
            }
        }, 1000);
    }

    private void getUserInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("uid", ThisEcarOperateApplication.uid);
        // Both callbacks end by opening LoginActivity and finishing, so the splash screen closes
        // whether the profile request succeeds or fails.
        VolleyRequestUtil.RequestPost(AppStartActivity.this, "https://saas.example/app/rest/api/order/op/getSendUserInfo", "", param, new VolleyListenerInterface(AppStartActivity.this) {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Only errorCode 0 updates the cached user. It keeps the stored username and
                    // uid and takes nikename and userHeader from data.tshareSendUser.
                    if (result.getInt("errorCode") == 0) {
                        ThisEcarOperateApplication.setUserInfo(ThisEcarOperateApplication.username, ThisEcarOperateApplication.uid, result.getJSONObject("data").getJSONObject("tshareSendUser").get("nikename").toString(), result.getJSONObject("data").getJSONObject("tshareSendUser").get("userHeader").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing the splash after the start means back from the next screen does not
                // return here.
                AppStartActivity.this.finish();
            }

            @Override
            public void onMyError(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                startActivity(new Intent(mContext, LoginActivity.class));
                AppStartActivity.this.finish();
            }
        });
    }
}
