/*
 * Keeps a process-wide list of registered activities and closes them all together; both public
 * actions close every activity on the list and then empty it.
 */
package com.eldero.zhixueu;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出登录或注册完成时一起关闭。
 */
public class CommonAction {
    private static final CommonAction INSTANCE = new CommonAction();
    private final List<Activity> activities = new ArrayList<>();

    public static CommonAction getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // The contains check stops an activity that registers twice from being listed twice.
        if (!activities.contains(activity)) activities.add(activity);
    }

    // 注册提交后：关闭登记过的页面（调用方随后打开的登录页尚未登记）
    public void finishOtherActivity() {
        finishAll();
    }

    // 退出：关闭所有登记过的页面；清除登录状态、打开登录页由调用方完成
    public void OutSign() {
        finishAll();
    }

    private void finishAll() {
        for (Activity a : activities) {
            // Activities already finishing are skipped.
            if (!a.isFinishing()) a.finish();
        }
        // Clearing the list drops references to the closed activities, and ones registered later
        // start a fresh list.
        activities.clear();
    }
}
