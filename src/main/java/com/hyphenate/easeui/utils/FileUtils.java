/*
 * Small path and size helpers. Both size functions share one recursive walk that adds up file
 * lengths through nested folders, and the text variant divides that byte count by 1024 once per
 * unit step.
 */
package com.hyphenate.easeui.utils;

import java.io.File;

/**
 * 文件名与文件（夹）大小。
 */
public class FileUtils {

    /**
     * 路径中的文件名，如 /sdcard/a.docx → a.docx
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf is -1 and the whole path is returned; a path ending in a
        // slash gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 文件或文件夹大小（字节）
     */
    public static double getAutoFileOrFilesSize(String path) {
        return getSize(new File(path));
    }

    /**
     * 文件或文件夹大小的文字，sizeType 1 = B、2 = KB、3 = MB、4 = GB，如 "1024.0B"
     */
    public static String getFileOrFilesSize(String path, int sizeType) {
        double size = getSize(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        // For sizeType 3 the loop divides twice, so 3145728 bytes become 3072.0 and then 3.0,
        // giving "3.0MB". A sizeType outside 1..4 throws ArrayIndexOutOfBoundsException at the
        // units lookup.
        for (int i = 1; i < sizeType; i++) {
            size /= 1024;
        }
        return size + units[sizeType - 1];
    }

    private static long getSize(File file) {
        // A path that does not exist is not a directory, and File.length returns 0 for it, so it
        // counts as zero bytes.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a folder that cannot be listed; that folder then adds
        // nothing.
        if (files != null) {
            for (File f : files) size += getSize(f);
        }
        return size;
    }
}
