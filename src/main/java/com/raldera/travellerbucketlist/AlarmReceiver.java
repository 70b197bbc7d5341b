/*
 * Turns an alarm broadcast into a notification. The intent's "NOTE" becomes the text and its
 * "EXTRA" becomes the notification id, so a later alarm with the same id replaces the earlier
 * notification.
 */
package com.raldera.travellerbucketlist;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Fires at a reminder's moment and shows its note ("NOTE") as a notification, one per reminder id
 * ("EXTRA").
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists adds no
        // second one, so doing it on every broadcast changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("NOTE"))
                .setAutoCancel(true);
        // "EXTRA" must hold a decimal integer as text, such as "21"; anything else makes parseInt
        // throw.
        manager.notify(Integer.parseInt(intent.getStringExtra("EXTRA")), builder.build());
    }
}
