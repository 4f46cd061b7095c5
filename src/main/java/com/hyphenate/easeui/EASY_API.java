/*
 * Endpoint addresses for the chat module: two copied from API, the rest built by appending paths
 * to API.BASE_URL.
 */
package com.hyphenate.easeui;

import com.eldero.zhixueu.http.API;

/**
 * 聊天模块用到的接口地址。
 */
public class EASY_API {
    /**
     * Static but not final, so each value is computed once when the class initializes and can
     * still be reassigned.
     */
    public static String USER_AGENCY_COLLECTION = API.USER_AGENCY_COLLECTION;                            //收藏聊天文件
    public static String CLASS_NOTICE_FILE_COLLECTION = API.CLASS_NOTICE_FILE_COLLECTION;                //收藏列表
    public static String CLASS_NOTICE_FILE_COLLECTION_DELETE = API.BASE_URL + "/agency/user/notice/collection/delete"; //删除收藏
    public static String USER_FORWARD_GROUP = API.BASE_URL + "/agency/user/forward/group";              //转发对象（班群与老师）
    public static String SENSITIVE_WORD_FILTERING = API.BASE_URL + "/sensitive/word";                   //敏感词检测
}
