/*
 * Caches strings as UTF-8 files, one per key, in a directory under the app cache dir, through one
 * shared instance whose methods are synchronized so its reads and writes don't interleave. Writing
 * null deletes the entry, and a missing or unreadable file reads as null.
 */
package com.eldero.zhixueu.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下。
 */
public class ACache implements ICache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context ctx) {
        // The first caller's Context fixes the directory; Contexts passed later are not used.
        if (instance == null) instance = new ACache(new File(ctx.getCacheDir(), "ACache"));
        return instance;
    }

    @Override
    public synchronized String getAsString(String key) {
        File f = new File(dir, key);
        if (!f.exists()) return null;
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length; the loop repeats because read may return
            // fewer bytes than asked, and stops early at end of stream.
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(b, 0, n, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        dir.mkdirs(); // 清除缓存后目录可能已被删除
        // FileOutputStream truncates the old file, so a put fully replaces the previous value.
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        // False when no file existed or deletion failed.
        return new File(dir, key).delete();
    }
}
