/*
 * Starts Baidu turn-by-turn navigation from one coordinate to another for the calling activity.
 * initGuide shows a wait dialog, then either plans the route at once or first checks permissions
 * and the storage folder and initialises the engine. The engine's init listener sets an app-wide
 * success flag, starts TTS and then plans the route. Planning reports status codes to a
 * main-thread handler, and code 8000 opens BNDemoGuideActivity with the start node and drops the
 * activity reference. The activity, both coordinates, the start node and the wait dialog are
 * instance state shared by these steps.
 */
package com.galvovo.ecar_operation.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.galvovo.ecar_operation.activity.map.BNDemoGuideActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;
import com.galvovo.ecar_operation.view.DialogThridUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNaviGuideUtil {
    /**
     * Bundle key under which the start node is handed to the guide activity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Folder under external storage that both the navigation engine and TTS are given.
     */
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";

    /**
     * Set by initDirs; stays null when external storage is not mounted.
     */
    protected String mSDCardPath = null;

    /**
     * Request code the activity gets back in its permission-result callback for the request made
     * in isCanNavi.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * Created lazily by loading() and reused afterwards, since loading only builds a dialog while
     * this is null.
     */
    private Dialog mDialog;
    /**
     * Both permissions must be granted before the engine is initialised; hasBasePhoneAuth checks
     * them in this order.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Set by initGuide and cleared by removeContext once the guide screen has been started.
     */
    private Activity activity;
    /**
     * 起点节点
     */
    private BNRoutePlanNode mStartNode;

    /**
     * 起点
     */
    private LatLng start_latLng;
    /**
     * 终点
     */
    private LatLng end_latLng;

    /**
     * The activity is stored before loading() because the wait dialog is built on it; both
     * coordinates must be non-null, since newRoutePlan reads their fields.
     */
    public void initGuide(Activity activity, LatLng start_latLng, LatLng end_latLng) {
        this.activity = activity;
        loading();
        this.start_latLng = start_latLng;
        this.end_latLng = end_latLng;
        // isCanNavi runs only when the app flag is false, and it may fire a permission request as
        // a side effect. Once the flag is set, later calls skip engine init and go straight to
        // route planning. Without the permissions or a storage folder nothing is planned, and the
        // wait dialog is closed.
        if (ThisEcarOperateApplication.getInstance().isBaiduNaviSuccess()) {
            newRoutePlan();
        } else if (isCanNavi(activity) && initDirs()) {
            initLocationNavi();
        } else {
            dismiss();
        }
    }

    /**
     * Builds the dialog only when none exists, so repeated calls do not stack wait dialogs.
     */
    private void loading() {
        if (mDialog == null) {
            mDialog = DialogThridUtils.showWaitDialog(activity, "正在加载...", true, true);
        }
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            DialogThridUtils.closeDialog(mDialog);
        }
    }


    /**
     * 初始化创建文件目录
     * <p>
     * 创建目录，应确保调用时有权限申请操作
     */
    private boolean initDirs() {
        // Returns false when storage is not mounted, which makes initGuide close the dialog
        // without planning.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Any state other than mounted, read-only mounts included, gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Stops at the first permission that is not granted and returns false.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, activity.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean isCanNavi(Activity activity) {
        boolean isCanNavi = true;
        // Below API 23 permissions are granted at install time, so this check only runs on newer
        // systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                activity.requestPermissions(authBaseArr, authBaseRequestCode);
                isCanNavi = false;
            }
        }
        return isCanNavi;
    }

    /**
     * Init is asynchronous: planning or cleanup happens later in initSuccess or initFailed, not on
     * return.
     */
    private void initLocationNavi() {
        BaiduNaviManagerFactory.getBaiduNaviManager().init(activity,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        // The flag is set before planning, so every later initGuide call skips
                        // engine init.
                        Toast.makeText(activity, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                        ThisEcarOperateApplication.getInstance().setBaiduNaviSuccess(true);
                        initLocationTTs();
                        newRoutePlan();
                    }

                    @Override
                    public void initFailed() {
                        // The flag stays false, so the next initGuide call tries init again.
                        Toast.makeText(activity, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }

    private void initLocationTTs() {
        // TTS uses the same folder name; getSdcardDir reads the storage state again here.
        BaiduNaviManagerFactory.getTTSManager().initTTS(activity.getApplicationContext(), getSdcardDir(), APP_FOLDER_NAME,
                "YOUR_TTS_APP_ID");
        // Every TTS state message is ignored.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        });
    }

    private void newRoutePlan() {
        // The list holds exactly two nodes, start first and end second.
        List<BNRoutePlanNode> list = new ArrayList<>();
        // 3: 坐标类型
        BNRoutePlanNode sNode = new BNRoutePlanNode(start_latLng.longitude, start_latLng.latitude, "", "起点", 3);
        BNRoutePlanNode eNode = new BNRoutePlanNode(end_latLng.longitude, end_latLng.latitude, "", "终点", 3);
        // Kept for the 8000 case, where it is put in the guide activity's bundle.
        mStartNode = sNode;
        list.add(sNode);
        list.add(eNode);
        // The handler runs on the activity's main looper, so toasts and startActivity run on the
        // UI thread.
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, 1, null, new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only 1003 and 8000 close the wait dialog; 1000 and 1002 just show a toast, and
                // other codes do nothing.
                switch (msg.what) {
                    case 1000:
                        Toast.makeText(activity, "算路开始", Toast.LENGTH_SHORT).show();
                        break;
                    case 1002:
                        Toast.makeText(activity, "算路成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1003:
                        Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                        break;
                    case 8000:
                        Toast.makeText(activity, "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                        dismiss();
                        Intent intent = new Intent(activity, BNDemoGuideActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        // Runs after startActivity because that call still needs the activity.
                        removeContext();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Until initGuide runs again, any code path that reads activity would fail with a null
     * reference.
     */
    private void removeContext() {
        activity = null;
    }
}
