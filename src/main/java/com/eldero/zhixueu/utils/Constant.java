/*
 * Two shared string keys, of which only ADDRESS_BG_STYLE is final.
 */
package com.eldero.zhixueu.utils;

public class Constant {
    public static final String ADDRESS_BG_STYLE = "address_bg_style";
    public static String AUTO_UPDATE = "autoUPdate";

}
