/*
 * Sets the launcher icon badge count from IntentService's worker thread. Each intent's badgeCount
 * extra is attached through ShortcutBadger to a blank notification, which is posted under a new id
 * after the previous one is cancelled.
 */
package com.cytavan.dongan.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cytavan.dongan.R;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {

    private NotificationManager mNotificationManager;
    /**
     * Id of the last notification posted by this instance. It only grows, so each intent gets a
     * new id.
     */
    private int notificationId =0 ;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onHandleIntent calls through this manager on the worker thread, so it must be set before
        // super.onStart hands the intent over.
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            int badgeCount = intent.getIntExtra("badgeCount",0);
            // Removes the notification posted for the previous intent before moving to a new id.
            // On the first intent, id 0 has never been posted.
            mNotificationManager.cancel(notificationId);
            notificationId++;
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            // A missing badgeCount extra gives 0.
            ShortcutBadger.applyNotification(getApplicationContext(), notification,badgeCount);
            mNotificationManager.notify(notificationId, notification);
        }
    }
}
