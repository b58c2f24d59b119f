/*
 * A started service that cannot be bound. On its start action it posts an ongoing notification and
 * moves to the foreground. The title and text are read from the static musicname and musicdesc of
 * Players at each start, so they show whatever Players set just before starting the service.
 */
package com.galtario.ceramahabahuciofflinev1.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.galtario.ceramahabahuciofflinev1.Activity.Players;
import com.galtario.ceramahabahuciofflinev1.R;

/**
 * Keeps playback going in the background: Players starts it on every track start, and it shows the
 * track now playing in its foreground notification.
 */
public class MyPlayerService extends Service {
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    private static final String CHANNEL_ID = "player";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service cannot be bound, only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any other action, and a null intent, leaves the service as it is and just returns.
        if (intent != null && ACTION_START_FOREGROUND_SERVICE.equals(intent.getAction())) {
            // Notification channels exist only from API 26; creating the same id again does not
            // add a second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(Players.musicname)
                    .setContentText(Players.musicdesc)
                    .setOngoing(true)
                    .build();
            // The same id each time, so a new track replaces the notification.
            startForeground(NOTIFICATION_ID, notification);
        }
        // Not sticky: if the system kills the service, it is not recreated until something starts
        // it again.
        return START_NOT_STICKY;
    }
}
