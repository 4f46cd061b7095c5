/*
 * Two static checks: whether the network is connected, using ConnectivityManager, and whether a
 * phone number is valid, deferring to EditTextUtils.
 */
package com.eldero.zhixueu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

    //网络是否连接
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //手机号格式，与 EditTextUtils.isChinaPhoneLegal 同一规则
    public static boolean isTel(String phone) {
        return EditTextUtils.isChinaPhoneLegal(phone);
    }
}
