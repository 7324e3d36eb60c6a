/*
 * Posts a single status-bar notification built from a count passed in the start intent, then asks
 * for the service to be stopped. onStartCommand reads the count and checks its limit,
 * getNotification builds a notification whose tap opens MainActivity, and the notification manager
 * shows it under a fixed id.
 */
package am.gsoft.BabyLoading;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

/**
 * Posts one notification for a week count passed in the start intent. The service cannot be bound.
 */
public class BabyLoadingService extends Service
{
    /**
     * Key of the long extra read in onStartCommand; a start intent without it yields 0, which
     * still passes the limit of 40 and posts.
     */
    private static final String COUNT = "day_count";


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        long _count = intent.getLongExtra(COUNT, 0);
        // Counts above 40 post nothing, but the stop request below is made either way.
        if (_count <= 40)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification n  = getNotification(_count);
            // The fixed id 1 makes each new post replace the previous notification instead of
            // adding another.
            notificationManager.notify(1, n);
        }
        stopService(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request.
        return null;
    }

    Notification getNotification(long _count)
    {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity across
        // posts and updates its extras instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(this);

        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTicker(getResources().getString(R.string.Congratulations, _count)) //текст в статус баре
                .setContentTitle(getResources().getString(R.string.app_name)) //Заголовок уведомления
                .setContentText(getResources().getString(R.string.Congratulations, _count)) // Текст уведомления
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent);
        // Lollipop and later draw the small icon from its alpha channel alone, so those versions
        // get the transparent drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            b.setSmallIcon(R.mipmap.ic_notification);
        else
            b.setSmallIcon(R.drawable.ic_notification_transparent);
        Notification notification = b.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
