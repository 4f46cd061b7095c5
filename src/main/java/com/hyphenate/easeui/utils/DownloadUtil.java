/*
 * Streams a URL's response body into a "download" folder under the app's external files directory,
 * using OkGo's shared OkHttp client, and separately hands a file to another app through a
 * FileProvider URI. downloadFile enqueues the request and writes on OkHttp's callback thread, but
 * posts every listener call (progress, success, failure) to the main thread through ThreadUtils,
 * so listener code may update views. openFile works on its own: it guesses the MIME type from the
 * file extension and starts an ACTION_VIEW activity with read access granted.
 */
package com.hyphenate.easeui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.eldero.zhixueu.MyApplication;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到应用目录（经 OkGo 的客户端，回调在主线程），并用外部应用打开文件。
 */
public class DownloadUtil {

    /**
     * Created on the first get() call and reused afterwards; the instance has no fields of its
     * own.
     */
    private static DownloadUtil downloadUtil;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param fileName 保存的文件名
     */
    public void downloadFile(String url, final String fileName, final OnDownloadListener listener) {
        // One failure callback shared by the bad-URL, network-error and write-error paths, so the
        // listener gets onDownloadFailed the same way from each.
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        };
        Request request;
        // Request.Builder.url throws for a URL it cannot parse; that is reported through the
        // listener, posted rather than called inline, instead of reaching the caller.
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            ThreadUtils.runOnMainThread(failed);
            return;
        }
        // enqueue runs the callbacks on OkHttp's dispatcher thread, so downloadFile returns before
        // any byte is read.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMainThread(failed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The folder is created on every response; mkdirs just returns false when it
                // already exists. An existing file with the same name is overwritten because
                // FileOutputStream truncates it.
                File dir = new File(MyApplication.getContext().getExternalFilesDir(null), "download");
                dir.mkdirs();
                final File file = new File(dir, fileName);
                // Both streams close automatically, even when the status check below throws; the
                // output file is opened before that check, so a non-2xx reply first creates an
                // empty file that the catch then deletes.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    // A non-2xx status is turned into an exception, so it takes the same
                    // delete-and-fail path as a broken stream.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length; progress is then never
                    // reported, only success or failure.
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent of bytes so far: 4096 of 16384 bytes gives 4096*100/16384 =
                            // 25. The product is computed as a long, so large files do not
                            // overflow before the division.
                            final int progress = (int) (sum * 100 / total);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    // The main-thread handler runs posts in order, so success arrives after the
                    // last progress value posted in the loop.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    // Removes whatever was written so far before reporting failure.
                    file.delete();
                    ThreadUtils.runOnMainThread(failed);
                }
            }
        });
    }

    /**
     * 用能打开该类型的外部应用打开文件
     */
    public void openFile(Context context, File file) {
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased; with no dot, lastIndexOf
        // gives -1 and the whole name is looked up. An unknown extension yields null.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        // The authority is the package name plus ".fileProvider" and has to match a FileProvider
        // declared for the app; getUriForFile throws IllegalArgumentException for a file outside
        // the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content URI; NEW_TASK is required when
        // context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * downloadFile invokes all three methods on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
