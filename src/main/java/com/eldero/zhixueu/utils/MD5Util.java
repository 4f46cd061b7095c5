/*
 * One static helper that turns backslash-u escapes back into characters.
 */
package com.eldero.zhixueu.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MD5Util {

    //把 unicode 转义（反斜杠 u 加四位十六进制）还原成字符，日志里的中文
    public static String unicodeToUTF_8(String src) {
        if (src == null) {
            return null;
        }
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(src);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement stops a decoded backslash or dollar sign from being read as group
            // syntax by appendReplacement.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
