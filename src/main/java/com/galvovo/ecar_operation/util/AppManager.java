package com.galvovo.ecar_operation.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理所有Activity: one stack of every live activity of the app, added when created and dropped
 * when destroyed. The application creates it, so each start of the app begins with an empty stack.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public AppManager(Application application) {
        instance = this;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 当前Activity（最后创建的）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    /**
     * True when no activity but the current one is held.
     */
    public boolean isNone() {
        return activityStack.size() <= 1;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
