// Stand-in for the Tencent IM SDK's TIMOfflinePushNotification: a message to show as a system notification.
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class TIMOfflinePushNotification {
    private final String title;
    private final String content;
    private final TIMGroupReceiveMessageOpt groupReceiveMsgOpt;

    public TIMOfflinePushNotification(String title, String content, TIMGroupReceiveMessageOpt groupReceiveMsgOpt) {
        this.title = title;
        this.content = content;
        this.groupReceiveMsgOpt = groupReceiveMsgOpt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return groupReceiveMsgOpt;
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("im", "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "im");
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify((title + content).hashCode(), builder.setSmallIcon(iconId).setContentTitle(title).setContentText(content).build());
    }
}
