/*
 * Creating the helper registers a channel under CHANNEL_ID, and getNotification1 builds
 * notifications against that same ID, so construction must come before any builder is used. The
 * builder takes a custom RemoteViews layout, the PendingIntent to run on tap and a sound, and
 * cancels itself when tapped.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.RemoteViews;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;

/**
 * Builds the push notification on Android O and later, where each notification needs a channel.
 * The channel is created with the helper.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * Shared by the registered channel and every builder from this helper; changing it creates a
     * new, separate channel.
     */
    private static final String CHANNEL_ID = "glitch_push";

    public NotificationHelper(Context base) {
        super(base);
        // Constructing again with the same ID keeps the existing channel; the system only updates
        // its name, not its importance.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    public Notification.Builder getNotification1(RemoteViews contentView, PendingIntent pendingIntent, Uri sound) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setCustomContentView(contentView)
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .setAutoCancel(true);
    }
}
