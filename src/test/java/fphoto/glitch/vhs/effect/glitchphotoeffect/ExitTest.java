/*
 * Opens the exit screen the way the app does: back is pressed on the splash screen, and the intent
 * it starts is built. The app-list server from Screens.serve is in place first. Tests put reply
 * bodies for paths such as /exit/7 into replies, then send a connectivity broadcast to make the
 * screen fetch or read its list. The lists and flags in Common are static and outlive each test,
 * so setup resets exitAppList and the approval test sets isApproved back itself.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.ExitActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.PrivacyPolicyActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SplashActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model.AppList;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exit screen as back on the splash screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server looks up this map on every request, so entries added after startup are still
     * served.
     */
    private final Map<String, byte[]> replies = new HashMap<>();
    private HttpServer server;
    private ExitActivity exit;

    @Before
    public void openExitScreen() throws Exception {
        server = Screens.serve(replies);
        // Reset before the splash screen is built, so no list left by another test is shown.
        Common.exitAppList = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Built from the intent the splash screen started, not from a fresh one.
        exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RecyclerView list() {
        return exit.findViewById(R.id.rvExitAppList);
    }

    @Test
    public void showsTheCachedListThenTheLiveOne() throws Exception {
        AppList cached = new AppList();
        cached.setAppName("Cached");
        Common.exitAppList.add(cached);
        // The path is /exit followed by app_id 7, as Screens.serve sets it.
        replies.put("/exit/7", SplashTest.bytes("{" + SplashTest.list("Retro", "Pixel") + "}"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One idle shows the adapter already holds at least the cached entry; the live reply then
        // gives two rows, with Pixel second.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list().getAdapter().getItemCount() >= 1);
        Screens.waitFor(() -> list().getChildCount() == 2);
        assertEquals("Pixel", ((TextView) list().getChildAt(1).findViewById(R.id.txtName)).getText());
    }

    @Test
    public void offlineShowsTheSavedExitReply() throws Exception {
        // With no active network, the screen falls back to the reply saved under exit_json.
        Common.setPrefString(app, "exit_json", "{" + SplashTest.list("Saved") + "}");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.waitFor(() -> list().getChildCount() == 1);
    }

    @Test
    public void buttonsLeaveCloseAndOpenPrivacyAndMoreApps() {
        // Set directly on Common, so the buttons use these values without a server reply.
        Common.privacyPolicy = "http://127.0.0.1/privacy";
        Common.accountLink = "market://dev?id=9";
        exit.findViewById(R.id.llPrivacy).performClick();
        Intent privacy = shadowOf(exit).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // The policy screen loads Common.privacyPolicy into its WebView.
        assertEquals(Common.privacyPolicy, shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());

        exit.findViewById(R.id.txtMoreApps).performClick();
        assertEquals(Uri.parse(Common.accountLink), shadowOf(exit).getNextStartedActivity().getData());

        // Back alone leaves the screen open; the No button closes it.
        exit.onBackPressed();
        assertTrue(!exit.isFinishing());
        exit.findViewById(R.id.ivNo).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void approvedScreenAsksForABannerThatNeverFills() {
        // The approved flag makes the screen ask for a banner. Nothing fills it in this test, so
        // adMobView stays empty. The flag is static and is set back afterwards.
        Common.isApproved = true;
        ExitActivity approved = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((android.view.ViewGroup) approved.findViewById(R.id.adMobView)).getChildCount());
        Common.isApproved = false;
    }

    @Test
    public void yesClosesTheWholeApp() {
        // Yes finishes the exit screen.
        exit.findViewById(R.id.ivYes).performClick();
        assertTrue(exit.isFinishing());
    }
}
