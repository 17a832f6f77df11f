/*
 * Starts the app through its launch intent and checks the splash screen against replies served at
 * /splash/7 and /exit/7 by Screens.serve. APP and APP_DATA are JSON templates for one listed app
 * and for the settings block; list and bytes build reply bodies from them, and ExitTest reuses
 * them. Setup clears the static lists and the approval flag in Common before each test, since they
 * outlive a test. After launch, a connectivity broadcast starts the fetch. Its results land in
 * Common, in saved preferences and in the rvSplashAppList adapter.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.ExitActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SplashActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.gcm.MyApplication;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model.AppList;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.parser.AppListJSONParser;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** App start, the splash app list and remote settings from a server on this machine, and Start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Name, link and package all take the same value; icon and banner are empty.
     */
    static final String APP = "{\"appname\":\"%s\",\"applink\":\"market://details?id=%s\",\"icon\":\"\",\"banner\":\"\",\"package\":\"%s\"}";
    /**
     * approve is a format slot, so each test chooses which value is sent.
     */
    static final String APP_DATA = "\"app_data\":{\"privacy\":\"http://127.0.0.1/privacy\",\"account\":\"market://dev?id=9\",\"approve\":\"%s\","
            + "\"fb_banner\":\"fb1\",\"fb_inter\":\"fb2\",\"fb_native\":\"fb3\",\"admob_inter\":\"ad1\",\"admob_native\":\"ad2\","
            + "\"admob_banner\":\"ad3\",\"admob_video\":\"ad4\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, byte[]> replies = new HashMap<>();
    private HttpServer server;

    static String list(String... names) {
        StringBuilder apps = new StringBuilder();
        for (String name : names) {
            // Entries are joined by commas with no trailing one. For example, list("A", "B") gives
            // "app_list":[{A},{B}] without outer braces, so callers wrap it.
            apps.append(apps.length() == 0 ? "" : ",").append(String.format(APP, name, name, name));
        }
        return "\"app_list\":[" + apps + "]";
    }

    static byte[] bytes(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    @Before
    public void startServer() throws Exception {
        Common.splashAppList = new ArrayList<>();
        Common.exitAppList = new ArrayList<>();
        Common.isApproved = false;
        server = Screens.serve(replies);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The launcher activity, started as the device starts it, then the connectivity broadcast. */
    private SplashActivity launch() throws Exception {
        // Taken from the package manager, so the test launches whatever activity the manifest
        // declares as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Sent after setup, once the screen is running.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return splash;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvSplashAppList);
    }

    @Test
    public void startShowsTheLiveListAndKeepsTheRemoteSettings() throws Exception {
        // approve "1", with one app on the splash list and two on the exit list.
        replies.put("/splash/7", bytes("{" + String.format(APP_DATA, "1") + "," + list("Neon Cam") + "}"));
        replies.put("/exit/7", bytes("{" + list("Retro", "Pixel") + "}"));
        assertTrue(app instanceof MyApplication);
        SplashActivity splash = launch();
        // Both fetches are awaited: the exit list in Common and the single splash row.
        Screens.waitFor(() -> Common.exitAppList.size() == 2 && list(splash).getChildCount() == 1);
        assertEquals("Neon Cam", ((TextView) list(splash).getChildAt(0).findViewById(R.id.txtName)).getText());
        assertEquals("http://127.0.0.1/privacy", Common.privacyPolicy);
        assertEquals("market://dev?id=9", Common.accountLink);
        assertTrue(Common.isApproved);
        // admob_inter is saved to preferences, and the raw splash reply is kept under splash_json.
        assertEquals("ad1", Common.getPrefString(app, "admob_inter"));
        assertTrue(Common.getPrefString(app, "splash_json").contains("Neon Cam"));

        list(splash).getChildAt(0).findViewById(R.id.llAppItem).performClick();
        // The row opens its applink exactly as given, space included.
        assertEquals(Uri.parse("market://details?id=Neon Cam"), shadowOf(splash).getNextStartedActivity().getData());
    }

    @Test
    public void replyWithoutAppListShowsNoAppsAndOnlyOneApproves() throws Exception {
        // approve "true", with isApproved preset to true, must end unapproved, so only "1"
        // approves.
        replies.put("/splash/7", bytes("{" + String.format(APP_DATA, "true") + "}"));
        Common.isApproved = true;
        SplashActivity splash = launch();
        Screens.waitFor(() -> list(splash).getAdapter() != null);
        assertEquals(0, list(splash).getAdapter().getItemCount());
        assertFalse(Common.isApproved);
    }

    @Test
    public void unreachableServerReplacesTheShownListWithAnEmptyOne() throws Exception {
        ArrayList<AppList> cached = new ArrayList<>();
        cached.add(new AppList());
        Common.splashAppList = cached;
        // With the server stopped, the cached non-empty list is replaced by a new, empty list
        // object; the wait compares references.
        server.stop(0);
        SplashActivity splash = launch();
        Screens.waitFor(() -> Common.splashAppList != cached);
        assertEquals(0, list(splash).getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheSavedReply() throws Exception {
        Common.setPrefString(app, "splash_json", "{" + list("Saved One", "Saved Two") + "}");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the screen reads splash_json instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        Screens.waitFor(() -> list(splash).getChildCount() == 2);
    }

    @Test
    public void anEntryMissingAFieldMakesTheWholeListNull() throws Exception {
        // One entry lacking applink, icon, banner and package makes the parser return null for the
        // whole array, not a shorter list.
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(
                new JSONArray("[" + String.format(APP, "a", "a", "a") + ",{\"appname\":\"b\"}]")));
    }

    @Test
    public void startAsksForStorageThenOpensThePickedPhotoInTheEditor() throws Exception {
        SplashActivity splash = launch();
        splash.findViewById(R.id.btnStart).performClick();
        // The first Start only requests READ_EXTERNAL_STORAGE.
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // Drops any pending start from the first tap, so the next read returns the picker from the
        // second.
        shadowOf(splash).getNextStartedActivityForResult();
        splash.findViewById(R.id.btnStart).performClick();
        IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = Screens.photo();
        // The file Uri returned by the picker must reach the editor as an absolute path in the uri
        // extra.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowOf(splash).getNextStartedActivity();
        assertEquals(GlitchMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("uri"));
    }

    @Test
    public void backOpensTheExitScreen() throws Exception {
        SplashActivity splash = launch();
        // Back starts ExitActivity.
        splash.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
