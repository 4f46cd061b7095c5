/*
 * Gives this package a runRunOnMainThread entry point that passes every call on unchanged.
 */
package com.eldero.zhixueu.utils;

/**
 * 同一角色的 com.hyphenate.easeui.utils.ThreadUtils 更全，这里转给它
 */
public class ThreadUtils {

    public static void runOnMainThread(Runnable runnable) {
        com.hyphenate.easeui.utils.ThreadUtils.runOnMainThread(runnable);
    }
}
