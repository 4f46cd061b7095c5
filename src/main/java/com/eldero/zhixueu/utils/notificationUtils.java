/*
 * Posts a single app notification that opens a caller-supplied Intent when tapped, and keeps a
 * static counter that it pushes to the launcher badge through ShortcutBadger. On API 26 and above
 * it builds through a channel and Notification.Builder; below that it uses NotificationCompat with
 * maximum priority and sound. Every call reuses CANCEL_NOTICE_ID, so a new notification replaces
 * the shown one while the badge count keeps rising until setNotificationNum resets it.
 */
package com.eldero.zhixueu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.eldero.zhixueu.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class notificationUtils {

    /**
     * Count of showNotification calls since the last reset; e.g. three calls leave one visible
     * notification but a badge of 3.
     */
    private static int NUMBER=0;
    private static NotificationManager notificationManager;

    public static void showNotification(Context context, String mTitle, String mText, Intent mIntent) {
         NUMBER++;
        // Re-read from the given context on every call; the static field only ever holds the
        // latest manager.
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Below API 21 the toast is only a warning; the notification is still posted by the else
        // branch.
        if (Build.VERSION.SDK_INT < 21) {
            Toast.makeText(context, "此类通知在Android 5.0以上版本才会有横幅有效！", Toast.LENGTH_SHORT).show();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("com.peiqin.parent", "parent", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            // Calling this on every notification with the same channel id does not create a second
            // channel.
            notificationManager.createNotificationChannel(channel);
            Notification.Builder builder1 = new Notification.Builder(context, "com.peiqin.parent");
            builder1.setSmallIcon(R.mipmap.logo_small).setContentTitle(mTitle).setContentText(mText);
            builder1.setSmallIcon(R.mipmap.logo_small);
            builder1.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            // The same request code with FLAG_UPDATE_CURRENT means the newest mIntent's extras
            // replace those of any earlier pending intent.
            PendingIntent pIntent = PendingIntent.getActivity(context, CANCEL_NOTICE_ID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setContentIntent(pIntent);
            builder1.setFullScreenIntent(pIntent, true);
            builder1.setAutoCancel(true);

            notificationManager.notify(CANCEL_NOTICE_ID, builder1.build());
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(mTitle);
            builder.setContentText(mText);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            builder.setSmallIcon(R.mipmap.logo_small);
            PendingIntent pIntent = PendingIntent.getActivity(context, CANCEL_NOTICE_ID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
            builder.setPriority(Notification.PRIORITY_MAX);
            Notification notification1 = builder.build();
            notification1.when = System.currentTimeMillis();
            notification1.defaults |= Notification.DEFAULT_SOUND;
            // Plain assignment replaces whatever flags the builder set, leaving only auto-cancel.
            notification1.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(CANCEL_NOTICE_ID, notification1);
        }
        // 更新桌面图标角标数字
      ShortcutBadger.applyCount(context, NUMBER);
    }


    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    public static final int CANCEL_NOTICE_ID = 291;



    /**
     * 重置通知角标计数（参数未使用）
     */
   public static void setNotificationNum(int number){
       NUMBER = 0;
   }
}
