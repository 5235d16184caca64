/*
 * Builds the app's notification and, from API level O, first makes sure its low-importance channel
 * exists. The channel is looked up through a fresh manager and, when missing, created through the
 * cached static manager. Below O the channel step is skipped.
 */
package app.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import info.galvidor.luckycat.eightball.R;

public class NotificationHelper {
    public static NotificationManager notificationManager;

    public static Notification buildNotification(Context context, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A lookup that throws counts as missing, so creation is attempted.
            boolean channelExists = false;
            try {
                NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    NotificationChannel channel = manager.getNotificationChannel("aim_master");
                    if (channel != null) {
                        channelExists = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!channelExists) {
                NotificationChannel channel = new NotificationChannel("aim_master", "Aim Master",
                        NotificationManager.IMPORTANCE_LOW);
                // The manager is fetched once and kept in the static field for later calls.
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "aim_master");
        builder.setContentTitle(title);
        // Only the first post with a given id alerts; updates to it stay silent.
        builder.setOnlyAlertOnce(true);
        builder.setColor(2368548);
        builder.setContentText(message);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        NotificationCompat.Style bigTextStyle = new NotificationCompat.BigTextStyle();
        builder.setStyle(bigTextStyle);
        // The notification is removed when the user taps it.
        builder.setAutoCancel(true);
        return builder.build();
    }
}
