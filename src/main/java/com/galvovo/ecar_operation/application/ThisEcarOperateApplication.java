/*
 * Application subclass that sets up shared app state when the process starts. It first builds a
 * Volley request queue. It then loads the saved user identity and tokens from the private
 * "sp_user" preferences into static fields and writes the identity back through setUserInfo. Next
 * it creates the location service and the navigation helper, and last it initializes the Baidu map
 * SDK with BD09LL coordinates. setUserInfo and setTokens commit values to the same preferences and
 * update the statics, and two helpers turn numeric record codes into string resources.
 */
package com.galvovo.ecar_operation.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.service.LocationService;
import com.galvovo.ecar_operation.util.AppManager;
import com.galvovo.ecar_operation.util.BaiduNaviGuideUtil;

public class ThisEcarOperateApplication extends MultiDexApplication {
    /**
     * These statics stay null until onCreate reads them, and each one is null when its preference
     * key was never saved.
     */
    public static String uid ;
    public static String userToken;
    public static String refreshToken;
    public static String username ;
    public static String nickname ;
    public static String userHeader;
    public static LatLng latLng_locate;
    private static ThisEcarOperateApplication instance;
    private static Context mContext;
    public static RequestQueue queue;
    public static LocationService locationService;
    private BaiduNaviGuideUtil baiduNaviGuideUtil; //百度导航
    /**
     * Held only in memory, so it starts as false in every new process until setBaiduNaviSuccess
     * changes it.
     */
    private boolean baiduNaviSuccess = false; //导航是否成功
    @Override
    public void onCreate() {
        super.onCreate();
        // Created first, so getRequestQueue returns a usable queue for any code that runs after
        // onCreate.
        queue = Volley.newRequestQueue(getApplicationContext()); // 获取请求队列
        mContext = getApplicationContext();
        instance = this;
        new AppManager(this);
        SharedPreferences sharedPreferences = this.getSharedPreferences("sp_user", Context.MODE_PRIVATE);

        uid = sharedPreferences.getString("uid", null);
        userToken = sharedPreferences.getString("userToken", null);
        refreshToken = sharedPreferences.getString("refreshToken",null);
        username = sharedPreferences.getString("username", null);
        nickname = sharedPreferences.getString("nickName", null);
        userHeader = sharedPreferences.getString("userHeader", null);
        // Writes the values just read straight back, so the statics keep them; tokens are not
        // touched here.
        ThisEcarOperateApplication.setUserInfo(username,uid,nickname,userHeader);
        /***
         * 初始化位置服务（百度地图自动定位SDK）
         */
        locationService = new LocationService(mContext);
        baiduNaviGuideUtil = new BaiduNaviGuideUtil();
        /**
         * 初始化地图定位SDK
         */
        SDKInitializer.initialize(this);
        // Sets the coordinate type for the whole SDK, and it is set after initialize.
        SDKInitializer.setCoordType(CoordType.BD09LL);  //设置全局Mapbean坐标类型
    }
    /***
     * 获取定位服务
     */
    public static LocationService getLocationService() {
        return locationService;
    }

    /**
     * 得到Application
     */
    public static ThisEcarOperateApplication getInstance() {
        return instance;
    }

    /**
     * 得到请求队列
     */
    public static RequestQueue getRequestQueue() {
        return queue;
    }

    /**
     * 保存用户信息
     */
    public static void setUserInfo(String username, String uid, String nickName, String userHeader){
        // Argument order is username, uid, nickName, userHeader, and a wrong order would save
        // values under the wrong keys.
        SharedPreferences sp = mContext.getSharedPreferences("sp_user", Context.MODE_PRIVATE);

        // commit writes synchronously on the calling thread, and the statics are updated only
        // after the write returns.
        sp.edit()
                .putString("username", username)
                .putString("uid", uid)
                .putString("nickName", nickName)
                .putString("userHeader", userHeader)
                .commit();
        ThisEcarOperateApplication.username = username;
        ThisEcarOperateApplication.nickname = nickName;
        ThisEcarOperateApplication.userHeader = userHeader;
        ThisEcarOperateApplication.uid = uid;
    }

    /**
     * 保存用户TOKEN
     */
    public static void setTokens(String accessToken, String refreshToken){
        SharedPreferences sp = mContext.getSharedPreferences("sp_user", Context.MODE_PRIVATE);

        // The access token is stored under the key "userToken", which is the key onCreate reads
        // back into userToken.
        sp.edit()
                .putString("userToken", accessToken)
                .putString("refreshToken", refreshToken)
                .commit();
        ThisEcarOperateApplication.userToken = accessToken;
        ThisEcarOperateApplication.refreshToken = refreshToken;
    }
    /**
     * 得到百度导航是否成功获取
     */
    public boolean isBaiduNaviSuccess() {
        return baiduNaviSuccess;
    }

    /**
     * 更新百度导航状态
     */
    public void setBaiduNaviSuccess(boolean success) {
        baiduNaviSuccess = success;
    }

    /**
     * 得到百度导航实例
     */
    public BaiduNaviGuideUtil getBaiduNaviGuideUtil() {
        return baiduNaviGuideUtil;
    }


    /**
     * Maps record status codes 1, 5, 10 and 15 to string resources; any other code, for example 2,
     * falls through and returns an empty string.
     */
    public static String getStringStatus(Context context,int status){
        String str = "";
        switch (status){
            case 1: str = context.getString(R.string.text_record_status_none);break;
            case 5: str = context.getString(R.string.text_record_status_handle);break;
            case 10: str = context.getString(R.string.text_record_status_already);break;
            case 15: str = context.getString(R.string.text_record_status_cancel);break;
        }
        return str;
    }

    /**
     * Maps record type codes 1 to 4 to string resources; any other value, such as 0, returns an
     * empty string.
     */
    public static String getStringType(Context context,int type){
        String str ="";
        switch (type){
            case 1: str = context.getString(R.string.text_record_type_send);break;
            case 2: str = context.getString(R.string.text_record_type_go);break;
            case 3: str = context.getString(R.string.text_record_type_repair);break;
            case 4: str = context.getString(R.string.text_record_type_day);break;
        }
        return str;
    }
}
