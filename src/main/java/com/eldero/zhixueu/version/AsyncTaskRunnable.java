/*
 * Shows and updates a download notification and, when the download finishes, starts the system
 * installer for a fixed APK under external storage. Callers store a status code and a percentage
 * with setDatas, then invoke run, which reads both fields and updates the notification with id
 * NOTIFICATION_ID. The constructor picks one of two notification setups by API level: on 26 and
 * above a channel plus a NotificationCompat builder held in builder and notificationManager, below
 * that a raw Notification whose content is the down_notification RemoteViews, held in
 * mNotification and mNotificationManager. run branches on the same API checks, so each branch
 * touches only the fields its constructor path set.
 */
package com.eldero.zhixueu.version;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.eldero.zhixueu.R;

import java.io.File;
import java.text.DecimalFormat;

public class AsyncTaskRunnable implements Runnable {

    public static final String TAG = "AsyncTaskRunnable";

    private Context mContext;
    private RemoteViews mRemoteViews;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private int mStatus;

    /**
     * Download progress as a percentage from 0 to 100; run casts it to int for the bar.
     */
    private float mSize;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Shared by every status, so progress, completion and cancel all act on one notification.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * The fields persist between runs, so running again without a new call repeats the last
     * status.
     */
    public void setDatas(int status, float size) {
        mStatus = status;
        mSize = size;
    }

    public AsyncTaskRunnable(Context context) {
        mContext = context;
        // createNotificationChannel has to run before the builder line below, since it is what
        // assigns builder.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "update";
            String name = "版本更新";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            createNotificationChannel(id, name, importance);
            builder.setSmallIcon(R.mipmap.logo).setContentInfo("下载中...").setContentTitle("正在下载");

        } else {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            //实例化Notification
            mNotification = new Notification();
            //设置小图标
            mNotification.icon = R.mipmap.logo;
            // The ticker shows the app name string resource.
            mNotification.tickerText = mContext.getResources()
                    .getString(R.string.app_name);
        }

        //实例化RemoteViews，需要传入context和显示布局文件
        mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.down_notification);

        //设置要显示到布局文件中imageview的图片
        mRemoteViews.setImageViewResource(R.id.id_download_icon, R.mipmap.logo);

    }

    @Override
    public void run() {
        // Only 16, 17 and 18 are acted on; any other status leaves the notification unchanged.
        switch (mStatus) {
            case 16: // 下载中
                if (Build.VERSION.SDK_INT >= 26) {
                    // The cast truncates, e.g. 99.9 shows as 99 of 100.
                    builder.setProgress(100, (int) mSize, false);
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                } else {
                    // Two-decimal text beside a truncated bar: mSize 42.567 gives the label 42.57
                    // % and a bar at 42.
                    DecimalFormat df = new DecimalFormat("0.00");
                    String progress = df.format(mSize);

                    Log.d(TAG, "the progress of the download " + progress);
                    //设置文字内容
                    mRemoteViews.setTextViewText(R.id.id_download_textview, "正在下载: " + progress + " %");
                    //设置进度条
                    mRemoteViews.setProgressBar(R.id.id_download_progressbar,
                            100,
                            (int) mSize,
                            false);
                    //将内容加入Notification
                    mNotification.contentView = mRemoteViews;
                    //显示notification
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }
                break;
            case 17: // 下载完成
                if (Build.VERSION.SDK_INT >= 26) {
                    builder.setContentTitle("下载完成").setContentText("点击安装").setContentInfo("下载完成");
                    notificationManager.notify(NOTIFICATION_ID, builder.build());

                    // The path is built from a fixed folder and file name, so the APK must have
                    // been saved exactly there.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/AsyncTaskDownload/" + "peiqinteacher.apk");
                    //自动安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //安装路径
                    Uri apkUri = FileProvider.getUriForFile(mContext, "com.eldero.zhixueu.fileProvider", file);
                    // The content Uri only resolves if the authority given to getUriForFile names
                    // a FileProvider of this app that exposes this path; otherwise that call
                    // throws IllegalArgumentException.
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } else if (Build.VERSION.SDK_INT >= 24) {
                    //设置文字内容
                    mRemoteViews.setTextViewText(R.id.id_download_textview, "下载完成 ! ");
                    //设置进度条
                    mRemoteViews.setProgressBar(R.id.id_download_progressbar,
                            100,
                            100,
                            false);
                    //将内容加入Notification
                    mNotification.contentView = mRemoteViews;
                    //显示notification
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);

                    // API 24 and 25 use the pre-26 notification fields for the status but share
                    // the content-Uri install of the branch above.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/AsyncTaskDownload/" + "peiqinteacher.apk");
                    //自动安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //安装路径
                    Uri apkUri = FileProvider.getUriForFile(mContext, "com.eldero.zhixueu.fileProvider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                } else {
                    //设置文字内容
                    mRemoteViews.setTextViewText(R.id.id_download_textview, "下载完成 ! ");
                    //设置进度条
                    mRemoteViews.setProgressBar(R.id.id_download_progressbar,
                            100,
                            100,
                            false);
                    //将内容加入Notification
                    mNotification.contentView = mRemoteViews;
                    //显示notification
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);

                    // Only below API 24 is the file handed over as a raw file Uri, with no read
                    // grant.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + "/AsyncTaskDownload/" + "peiqinteacher.apk");
                    //自动安装
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case 18: // 下载取消
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.cancel(NOTIFICATION_ID);
                } else {
                    mNotificationManager.cancel(NOTIFICATION_ID);

                }
            // Also reached by fall-through from the cancel case; it only breaks, so nothing more
            // happens.
            default:
                break;
        }

    }

    /**
     * Assigns notificationManager and builder for the API 26 path; the builder is tied to the
     * literal channel id update, so it matches the created channel only when id is update, as the
     * constructor passes.
     */
    @TargetApi(26)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(mContext, "update");

        notificationManager.createNotificationChannel(channel);

    }

    /**
     * Builds a file-Uri install intent with FLAG_ACTIVITY_NEW_TASK after logging the file name,
     * using the same raw Uri form as the below-24 branch of run.
     */
    private void openFile(File file) {
        Log.e("OpenFile", file.getName());

        Intent intent = new Intent();
        // 置标志,表示该intent会创建新的 task 压入栈中
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置动作
        intent.setAction(Intent.ACTION_VIEW);
        // 设置数据及类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // 开始执行该意图
        mContext.startActivity(intent);

    }
}
