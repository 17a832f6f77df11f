/*
 * Starts CustomNotificationExtender as a service with a push payload in its data extra, and checks
 * the notification it posts. The icon URL points at a local server from Screens.serve that returns
 * an 8x8 PNG, so the icon's width in the custom view shows the download took place.
 * NOTIFICATION_ID is a static counter set to 20 before the start. The notification must be posted
 * under id 20, and the counter must read 1 afterwards.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.gcm.CustomNotificationExtender;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push with its data, as OneSignal hands it to the app's notification extender. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushPostsTheCustomNotificationAndIdsCycleBackToOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, byte[]> replies = new HashMap<>();
        replies.put("/icon.png", png.toByteArray());
        HttpServer server = Screens.serve(replies);
        // The port is known only once the server has started, so the icon URL is built here.
        String data = "{\"play_link\":\"market://details?id=neon\",\"app_name\":\"Neon Cam\",\"icon_title\":\"New\","
                + "\"icon\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png\",\"message\":\"Try the new filters\"}";
        CustomNotificationExtender.NOTIFICATION_ID = 20;
        // The payload travels as the data extra; startCommand runs one start with start id 1.
        Robolectric.buildService(CustomNotificationExtender.class, new Intent().putExtra("data", data)).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification has been posted.
        Screens.waitFor(() -> shadowOf(manager).size() == 1);
        server.stop(0);
        Notification notification = shadowOf(manager).getNotification(20);
        // The notification's channel must exist in the manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // Tapping the notification must open the play_link from the payload.
        assertEquals("market://details?id=neon", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        FrameLayout shown = new FrameLayout(app);
        // The RemoteViews are inflated into a parent so the title, text and downloaded icon can be
        // read.
        shown.addView(notification.contentView.apply(app, shown));
        assertEquals("Neon Cam", ((TextView) shown.findViewById(R.id.title)).getText());
        assertEquals("Try the new filters", ((TextView) shown.findViewById(R.id.text)).getText());
        assertEquals(8, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imagenotileft)).getDrawable()).getBitmap().getWidth());
        assertEquals(1, CustomNotificationExtender.NOTIFICATION_ID);
    }
}
