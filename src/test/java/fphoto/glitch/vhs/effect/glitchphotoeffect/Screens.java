package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers shared by the tests: waiting for the app's threads, and an editor open on a photo. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A 320x200 photo, red on the left half and white on the right, written as a PNG file. It is
     * as wide as the screen, so the editor's fit keeps its size.
     */
    static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = 0; y < 200; y++) {
            for (int x = 160; x < 320; x++) {
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor as the splash screen opens it, after its first render. */
    static GlitchMainActivity editor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlitchMainActivity.class)
                .putExtra("uri", photo().getAbsolutePath());
        GlitchMainActivity editor = Robolectric.buildActivity(GlitchMainActivity.class, intent).setup().get();
        waitFor(() -> image(editor, R.id.resultImage) != null);
        return editor;
    }

    /**
     * A server on this machine that answers each path with its bytes, and points the app's
     * app-list settings at it: api_splash is /splash, api_exit is /exit, app_id is 7.
     */
    static HttpServer serve(Map<String, byte[]> replies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = replies.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api_splash", base + "/splash");
        System.setProperty("api_exit", base + "/exit");
        System.setProperty("app_id", "7");
        return server;
    }

    static Bitmap image(android.app.Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
