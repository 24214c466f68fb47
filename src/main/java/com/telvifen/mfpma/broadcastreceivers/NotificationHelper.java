/*
 * Posts system notifications that open SplashScreen when tapped, and can cancel one later.
 * createNotification builds a legacy Notification under a caller-chosen ID and keeps the manager
 * and that ID in fields. completed reads those same fields to cancel it, so it must follow a
 * createNotification call on the same instance. createNotificationFromServer builds through
 * NotificationCompat instead, always under ID 1, and also overwrites the stored ID with 1.
 */
package com.telvifen.mfpma.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.telvifen.mfpma.R;
import com.telvifen.mfpma.SplashScreen;

public class NotificationHelper {

    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private PendingIntent mContentIntent;
    private CharSequence mContentTitle;
    /**
     * Holds the ID most recently posted by either create method, and completed cancels this ID.
     */
    private int NOTIFICATION_ID;
    private Context mContext;

    public NotificationHelper(Context context) {
        mContext = context;
    }

    public void createNotification(String content, int ID) {
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an ID that is already shown replaces that notification instead of adding a
        // second one.
        NOTIFICATION_ID = ID;
        int icon = R.drawable.annuair;
        CharSequence tickerText = "Service public ";
        long when = System.currentTimeMillis();

        this.mNotification = new Notification(icon, tickerText, when);

        mContentTitle = "SNRT";
        CharSequence contentText = "Votre notification : " + content;
        Intent notificationIntent = new Intent(mContext, SplashScreen.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means both create methods share one
        // PendingIntent for SplashScreen, which is updated in place rather than duplicated.
        mContentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mNotification.setLatestEventInfo(mContext, mContentTitle, contentText,
                mContentIntent);

        // Plain assignment makes FLAG_AUTO_CANCEL the only flag, so tapping the notification
        // dismisses it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // buzz phone
        mNotification.vibrate = new long[] { 100, 250, 100, 500};
        mNotification.audioStreamType = AudioManager.STREAM_SYSTEM;

        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }
    public void createNotificationFromServer(String content) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.idarati)
                        .setContentTitle("ServicePublic")
                        .setContentText(content);
        mBuilder.setAutoCancel(true);
        // The pattern alternates off and on times in milliseconds: wait 100, vibrate 250, pause
        // 100, vibrate 500, the same as in createNotification.
        mBuilder.setVibrate(new long[]{100, 250, 100, 500 });

        mBuilder.setWhen(System.currentTimeMillis());

        // Because the ID is fixed, each server notification replaces the previous one, as well as
        // any notification createNotification posted with ID 1.
        NOTIFICATION_ID = 1;

        Intent resultIntent = new Intent(mContext, SplashScreen.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        mContext,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
    }
    public void progressUpdate(String contentTxt) {
    }

    /**
     * Only the notification under the stored ID is removed, which is the one this instance posted
     * most recently.
     */
    public void completed() {
        // Drop the notification after fired
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
