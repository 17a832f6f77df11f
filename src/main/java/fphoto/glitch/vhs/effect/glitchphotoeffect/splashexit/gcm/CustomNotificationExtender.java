/*
 * Builds its own push notification from the payload's additional data in place of the library's
 * default one. onNotificationProcessing copies five values into fields and downloads the icon
 * bitmap, then runs MyAsyncTask. The task's background step builds a RemoteViews layout and a
 * builder for the device's API level, and onPostExecute posts the result. These fields are shared
 * by both steps, so each push overwrites them before the task reads them.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CustomNotificationExtender extends NotificationExtenderService {


    /**
     * Static, so the next id carries over between pushes for as long as the process lives; notify
     * with an id that is still shown replaces that notification.
     */
    public static int NOTIFICATION_ID = 1;
    String play_link, app_name, title, message;
    private NotificationHelper notificationHelper;
    String notificationImage;
    Bitmap bitmap = null;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        JSONObject data = receivedResult.payload.additionalData;
        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {
            try {
                Log.e("OneSignalExample", "NotificationID data: " + data);

                // getString throws JSONException for a missing key, and the catch below swallows
                // it, so a payload lacking any of these five keys posts nothing.
                play_link = data.getString("play_link");
                app_name = data.getString("app_name");
                title = data.getString("icon_title");
                notificationImage = data.getString("icon");
                message = data.getString("message");
                bitmap = null;
                // An empty icon value skips the download, and a failed download leaves bitmap
                // null; in both cases the layout falls back to the launcher icon.
                if (notificationImage != null && !notificationImage.equals("")) {
                    bitmap = getBitmap(notificationImage);
                }
                MyAsyncTask myAsyncTask = new MyAsyncTask();
                // Waits until the task has read the fields above, so the next push can't
                // overwrite them while this notification is built.
                myAsyncTask.execute().get();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning true tells OneSignal not to show its own notification, even when the data was
        // missing or building failed.
        return true;
    }

    /**
     * Reads the outer fields rather than parameters, so it has to start only after
     * onNotificationProcessing has filled them. Its Bitmap result is always null.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        NotificationManager notificationManager;
        NotificationCompat.Builder notificationBuilder;
        Notification.Builder builder;

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {

                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
                if (bitmap != null)
                    contentView.setImageViewBitmap(R.id.imagenotileft, bitmap);
                else
                    contentView.setImageViewResource(R.id.imagenotileft, R.mipmap.ic_launcher);
                contentView.setTextViewText(R.id.title, app_name);
                contentView.setTextViewText(R.id.text, message);

                Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                gotoIntent.setData(Uri.parse(play_link));
                gotoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means pushes whose intents match, such
                // as ones with the same play_link, share one PendingIntent.
                PendingIntent pIntent = PendingIntent.getActivity(CustomNotificationExtender.this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // Android O and newer take a Notification.Builder from NotificationHelper. Older
                // versions use NotificationCompat with sound, auto-cancel and a vibrate pattern of
                // 100 ms wait, 250 ms on, 100 ms off and 250 ms on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    builder = notificationHelper.getNotification1(contentView, pIntent, notification);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(CustomNotificationExtender.this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setTicker(title)
                            .setAutoCancel(true)
                            .setSound(notification)
                            .setVibrate(new long[]{100, 250, 100, 250})
                            .setContentIntent(pIntent)
                            .setContent(contentView);
                }
                // This is set last, so notificationManager stays null when any earlier step
                // throws; onPostExecute then posts nothing and leaves the id unchanged.
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OneSignalExample", " " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.notify(NOTIFICATION_ID, builder.build());
                } else {
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                }

                // Cycle notification ids from 1 to 20
                if (NOTIFICATION_ID != 20) {
                    NOTIFICATION_ID++;
                } else {
                    // After id 20 is used the counter returns to 1, so the 21st push replaces the
                    // first if it is still on screen.
                    NOTIFICATION_ID = 1;
                }
            }

        }
    }

    /**
     * Downloads src over HttpURLConnection on the calling thread and decodes it. Any exception
     * yields null, and so does a body that BitmapFactory can't decode.
     */
    public static Bitmap getBitmap(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Same download as getBitmap, but it catches only IOException, so other exceptions reach the
     * caller.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
        }
        return myBitmap;
    }


}
