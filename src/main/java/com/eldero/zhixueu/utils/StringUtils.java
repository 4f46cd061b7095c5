/*
 * String helpers: phone validation passed to EditTextUtils, and reduction of markup to text.
 */
package com.eldero.zhixueu.utils;

public class StringUtils {

    //手机号格式，与 EditTextUtils.isChinaPhoneLegal 同一规则
    public static boolean isMobileNO(String mobile) {
        return EditTextUtils.isChinaPhoneLegal(mobile);
    }

    //去掉 html 标签和空白，留下纯文本
    public static String stripHtml(String content) {
        if (content == null) {
            return "";
        }
        // Tags go first, then whitespace runs collapse, so "<p>a</p>\n<b>b</b>" becomes "a b".
        return content.replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
    }
}
