/*
 * Key names under which AccountUtils stores each account value in the cache.
 */
package com.eldero.zhixueu.utils;

public interface CacheKey {
    /**
     * 是否登陆
     */
    String ISLOGIN = "is_login";

    /**
     * 用户信息
     */
    String USERINFO = "user_info";

    /**
     * 主页轮播图
     */
    String INDEX_BANNER = "index_banner";

    /**
     * tk
     */
    String TOKEN = "tk";

    /**
     * 设备信息id
     */
    String XDevice = "DeviceNo";

    String SERVICE_PHONE = "service_phone";

    String USER_PHONE = "user_login_phone";



}
