/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the directory trees recursively. External storage is touched only when its state is
 * MEDIA_MOUNTED. Sizes are summed in bytes and formatted as K, M, G or T with up to two decimals.
 */
package com.eldero.zhixueu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部 cache 目录和外部 cache 目录）的大小与清理
 */
public class CacheUtil {

    //缓存大小，如 "0 K"、"12.5 K"、"3.21 M"
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    //清空两个缓存目录里的内容（目录本身保留）
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // A null dir, or a plain file for which listFiles returns null, ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete fails on a non-empty directory. The
            // result of delete is not checked.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            // listFiles returns null for a plain file, so this leaf case counts the file's byte
            // length.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Anything under 1024 bytes reports as "0 K". For example, 12800 bytes gives 12.5 and then
        // " K".
        double value = size / 1024;
        if (value < 1) {
            return "0 K";
        }
        String[] units = {" K", " M", " G", " T"};
        int i = 0;
        // Divides by 1024 per step and stops at T. For example, 3365930 bytes is about 3287.04 K,
        // then 3.21 M.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Rounds half up to two places, then strips trailing zeros, so 12.50 prints as 12.5 and
        // 2.00 as 2.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
