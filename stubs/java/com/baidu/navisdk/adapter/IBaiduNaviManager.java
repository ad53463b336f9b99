package com.baidu.navisdk.adapter;

import android.app.Activity;

/**
 * Stand-in for the navigation SDK's engine manager.
 */
public interface IBaiduNaviManager {

    void init(Activity activity, String sdcardPath, String appFolderName, INaviInitListener listener);

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }
}
