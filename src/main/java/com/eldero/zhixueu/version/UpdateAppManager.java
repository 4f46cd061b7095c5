/*
 * Offers an in-app update: a full-screen dialog shows the version details held in a
 * VersionUpdateEntity, and its download button starts an AsyncTask that streams the APK from
 * downUrl into FILE_NAME while driving a PercentProgressView. When the download completes,
 * installApp checks that the file exists and that its package name and signatures match the
 * installed app, then hands it to the system installer. A failed download restores the button and
 * shows a toast so the user can retry. ppv and downloadButton are set by showNoticeDialog and
 * later read by the task's callbacks, so the dialog must be shown before a download runs.
 */
package com.eldero.zhixueu.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.VersionUpdateEntity;
import com.eldero.zhixueu.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateAppManager {
    private Context context;
    /**
     * Source of versionNo, title, versionInfo and downUrl; it is read here but never replaced.
     */
    private final VersionUpdateEntity updateVersionBean;
    private PercentProgressView ppv;
    private TextView downloadButton;
    private static final String TAG = "Update_log";
    private static final int INSTALL_TOKEN = 1;

    /**
     * Resolved once when the class loads, from the external storage root.
     */
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/AutoUpdate/";
    private static final String FILE_NAME = FILE_PATH + "AutoUpdate.apk";

    public UpdateAppManager(Context context, VersionUpdateEntity updateVersionBean) {
        this.context = context;
        this.updateVersionBean = updateVersionBean;
    }

    /**
     * Hands showNoticeDialog to ThreadUtils.runOnMainThread, so every dialog view is built inside
     * that runnable rather than on the caller's stack.
     */
    public void getUpdateMsg() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showNoticeDialog();
            }
        });
    }


    /**
     * 自定义Dialog显示版本更新内容
     */
    private void showNoticeDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.disable_background_dim_dialog).create();
        // The window is configured only after show() because AlertDialog installs its own content
        // when shown; setting the custom view afterwards replaces it.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // Cleared after show(), so the change applies to the live window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The custom layout replaces the dialog's content, so every view below is looked up
        // through the window.
        window.setContentView(R.layout.gengxin_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        alertDialog.setCanceledOnTouchOutside(false);//禁止点击其它地方隐藏
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The first back press is consumed; repeats return false, but with
                // setCancelable(false) below they still do not cancel the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        alertDialog.setCancelable(false);

        //版本号
        TextView banbenhao = window.findViewById(R.id.banbenhao);
        //版本更新标题
        TextView banben_title = window.findViewById(R.id.banben_title);
        //版本更新内容
        TextView banben_content = window.findViewById(R.id.banben_content);
        //下载按钮
        final TextView banben_xiazai = window.findViewById(R.id.banben_xiazai);
        downloadButton = banben_xiazai;

        // INVISIBLE keeps the label's space in the layout, unlike GONE.
        if (TextUtils.isEmpty(updateVersionBean.versionNo)) {
            banbenhao.setVisibility(View.INVISIBLE);
        } else {
            banbenhao.setText(updateVersionBean.versionNo);
        }
        // Falls back to a fixed title when title is null or empty.
        banben_title.setText(TextUtils.isEmpty(updateVersionBean.title) ? "有新版本了哦" : updateVersionBean.title);
        banben_content.setText(updateVersionBean.versionInfo);

        ppv = window.findViewById(R.id.ppv);

        banben_xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button blocks a second download while one runs; onPostExecute shows
                // it again on failure.
                banben_xiazai.setVisibility(View.INVISIBLE);

                ppv.setVisibility(View.VISIBLE);
                // A new task on each click, since an AsyncTask instance can execute only once.
                new downloadAsyncTask().execute();
            }
        });
    }

    /**
     * Result 1 means the file was written through; null means some exception occurred, which
     * onPostExecute treats as failure.
     */
    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            Log.e(TAG, "执行至--onPreExecute");
            if (ppv != null) {
                ppv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            Log.e(TAG, "执行至--doInBackground");
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // A null or malformed downUrl throws here and ends in the catch, giving null.
                URL url = new URL(updateVersionBean.downUrl);
                conn = (HttpURLConnection) url.openConnection();
                is = conn.getInputStream();
                // getContentLength gives -1 when the server sends no length, which disables both
                // the percentage and the early stop.
                long total_length = conn.getContentLength();

                File file_path = new File(FILE_PATH);
                if (!file_path.exists()) {
                    // mkdir creates only the last folder; if it fails, opening the output stream
                    // throws and the task fails.
                    file_path.mkdir();
                }
                // Opening without append overwrites any APK left by an earlier attempt.
                fos = new FileOutputStream(new File(FILE_NAME));
                long readLength = 0;
                byte[] bytes = new byte[1024 * 1024];
                int len = 0;
                Log.e(TAG, "执行至--readLength = 0");
                while ((len = is.read(bytes)) != -1) {

                    fos.write(bytes, 0, len);
                    readLength += len;
                    // E.g. 524288 of 2097152 bytes read gives 25; an unknown length always reports
                    // 0.
                    int curProgress = total_length > 0 ? (int) ((((float) readLength) / ((float) total_length)) * 100f) : 0;//当前下载进度
                    Log.e(TAG, "当前下载进度：" + curProgress);//log打印当前的下载进度

                    // Each value is delivered later to onProgressUpdate on the main thread.
                    publishProgress(curProgress);
                    // 长度未知（-1）时读到流结束为止
                    if (total_length > 0 && readLength >= total_length) {
                        Log.e(TAG, "执行至--readLength >= fileLength");
                        // Stops as soon as the declared length is reached, without waiting for the
                        // stream to end.
                        break;
                    }
                }
                fos.flush();
                // Reached only when the loop finishes without an exception.
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Streams close in reverse of opening, each close failure is only logged, and the
                // connection is released last.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after an exception, since the try block returns 1 otherwise.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (ppv != null) {
                ppv.setProgress(values[0]);
                // Requests a redraw so the new percentage appears.
                ppv.postInvalidate();
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Non-null is the only success signal; installApp still verifies the file itself.
            if (integer != null) {
                installApp();
            } else {
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.VISIBLE);
                }
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing, and tells the user nothing, when the file is missing or fails the signature
     * check.
     */
    private void installApp() {
        File appFile = new File(FILE_NAME);
        if (appFile.exists() && hasSameSignature(appFile)) {
            // API 24 and above share the file through the FileProvider content Uri with a read
            // grant; the 26+ and 24–25 branches are identical.
            if (Build.VERSION.SDK_INT >= 26) {
                //自动安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //安装路径
                Uri apkUri = FileProvider.getUriForFile(context, "com.eldero.zhixueu.fileProvider", appFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= 24) {
                //自动安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //安装路径
                Uri apkUri = FileProvider.getUriForFile(context, "com.eldero.zhixueu.fileProvider", appFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Below API 24 a raw file Uri is passed, and FLAG_ACTIVITY_NEW_TASK allows
                // starting from a non-Activity context.
                intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }

    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name and has a signature array equal element by element and in order to the
     * installed app's; e.g. a correctly signed APK of another package gives false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Only a missing installed package is caught here, and it counts as a mismatch.
            return false;
        }
    }


}
