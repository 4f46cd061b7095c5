/*
 * Process-wide store for account data on top of the ICache from ACache.get. getInstance must run
 * before any static method, because the static methods use mCacheUtil, which only the constructor
 * sets. User info and the home banner are kept as JSON through GsonUtil and held in static fields
 * after first read. The current class is derived from the user. Token, phone, device id, service
 * phone and the login flag are stored as plain strings.
 */
package com.eldero.zhixueu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.IndexBannerEntity;
import com.eldero.zhixueu.bean.UserInfoEntity;
import com.eldero.zhixueu.utils.cache.ACache;
import com.eldero.zhixueu.utils.cache.ICache;

import java.util.List;

public class AccountUtils {
    private static AccountUtils single = null;
    private static ICache mCacheUtil;
    private static UserInfoEntity userEntity;
    private static ClassEntity classEntity;
    private final Context mContext;
    private static IndexBannerEntity indexBannerEntity;


    private AccountUtils(Context context) {
        this.mContext = context;
        mCacheUtil = ACache.get(mContext);
    }

    /**
     * The instance is created only once. The context of the first call is kept, and later
     * arguments are ignored.
     */
    public static AccountUtils getInstance(Context context) {
        if (single == null) {
            single = new AccountUtils(context);
        }
        return single;
    }

    /**
     * 获取用户信息
     */
    public static UserInfoEntity getUser() {
        // Once loaded or saved, the held object is returned without touching the cache.
        if (AccountUtils.userEntity != null) {
            return AccountUtils.userEntity;
        }
        String userInfo = mCacheUtil.getAsString(CacheKey.USERINFO);
        // An absent or empty cache entry leaves the field null, so the cache is read again on the
        // next call.
        if (!TextUtils.isEmpty(userInfo)) {
            AccountUtils.userEntity = GsonUtil.parseJsonToBean(userInfo, UserInfoEntity.class);
        }
        return AccountUtils.userEntity;
    }


    /**
     * 主页轮播图
     */
    public static IndexBannerEntity getIndexBanner() {
        if (AccountUtils.indexBannerEntity != null) {
            return AccountUtils.indexBannerEntity;
        }
        String index_banner = mCacheUtil.getAsString(CacheKey.INDEX_BANNER);
        if (!TextUtils.isEmpty(index_banner)) {
            AccountUtils.indexBannerEntity = GsonUtil.parseJsonToBean(index_banner, IndexBannerEntity.class);
        }
        return AccountUtils.indexBannerEntity;
    }


    /**
     * @return 获取当前班级对象
     */
    public static ClassEntity getCurrentClass() {
        if (AccountUtils.classEntity != null) {
            return AccountUtils.classEntity;

        }
        UserInfoEntity user = AccountUtils.getUser();
        if (user != null) {
            List<ClassEntity> studentList = user.classList;
            // The last entry with isShow set wins. If none is set, the result stays null and is
            // searched again next time.
            for (ClassEntity e : studentList) {
                if (e.isShow) {
                    AccountUtils.classEntity = e;
                }
            }
        }
        return AccountUtils.classEntity;
    }


    /**
     * @简要说明 清理用户信息
     */
    public static void clearUserInfo() {
        try {
            mCacheUtil.remove(CacheKey.USERINFO);
            AccountUtils.userEntity = null;
            // The class is cleared as well because it was derived from the removed user. The token
            // and login flag are left in place.
            AccountUtils.classEntity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @简要说明 清理登录状态
     */
    public static void clearLoginFlag() {
        try {
            mCacheUtil.remove(CacheKey.ISLOGIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param userInfo 保存用户信息
     */
    public static void saveUser(UserInfoEntity userInfo) {
        AccountUtils.userEntity = AccountUtils.getUser();
        // The argument replaces whatever getUser returned. classEntity is not reset, so
        // getCurrentClass keeps its earlier class.
        AccountUtils.userEntity = userInfo;
        String result = GsonUtil.bean2json(AccountUtils.userEntity);
        // Writing the JSON keeps a later cold start of getUser consistent with the held object.
        mCacheUtil.put(CacheKey.USERINFO, result);
    }

    /**
     * @param phone 保存登录手机号
     */
    public static void setLoginPhone(String phone) {
        mCacheUtil.put(CacheKey.USER_PHONE, phone);
    }

    /**
     * @return 登录手机号
     */
    public static String getLoginPhone() {
        return mCacheUtil.getAsString(CacheKey.USER_PHONE);
    }


    /**
     * @param token 保存tk信息
     */
    public static void setToken(String token) {
        mCacheUtil.put(CacheKey.TOKEN, token);
    }


    /**
     * @return tk信息
     */
    public static String getToken() {
        return mCacheUtil.getAsString(CacheKey.TOKEN);
    }


    /**
     * @param Device 保存用户设备标识
     */
    public static void setXDevice(String Device) {
        mCacheUtil.put(CacheKey.XDevice, Device);
    }

    /**
     * @return 获取用户设备标识信息
     */
    public static String getXDevice() {
        return mCacheUtil.getAsString(CacheKey.XDevice);
    }

    // 设置登陆状态
    public void setIsLogin() {
        mCacheUtil.put(CacheKey.ISLOGIN, "true");
    }

    // 获取登录状态
    public boolean getIsLogin() {
        String asString = mCacheUtil.getAsString(CacheKey.ISLOGIN);
        // Only the exact string "true" counts as logged in. isEmpty also covers a missing value,
        // which is null.
        if (!TextUtils.isEmpty(asString) && asString.equals("true")) {
            return true;
        } else
            return false;
    }


    /**
     * @param indexBanner 保存主页轮播图
     */
    public void saveIndexBanner(IndexBannerEntity indexBanner) {
        AccountUtils.indexBannerEntity = AccountUtils.getIndexBanner();
        AccountUtils.indexBannerEntity = indexBanner;
        String result = GsonUtil.bean2json(AccountUtils.indexBannerEntity);
        mCacheUtil.put(CacheKey.INDEX_BANNER, result);
    }


    /**
     * @param phone 保存客服电话
     */
    public void setServicePhone(String phone) {
        mCacheUtil.put(CacheKey.SERVICE_PHONE, phone);
    }


    /**
     * @return 客服电话
     */
    public String getServicePhone() {
        return mCacheUtil.getAsString(CacheKey.SERVICE_PHONE);
    }
}
