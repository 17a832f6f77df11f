/*
 * Drives the photo editor through its tool buttons under Robolectric and checks what each tool
 * hands back to it. Before each test the editor is opened on the two-colour photo from
 * Screens.editor, with external storage reported as mounted. Tools that run as their own screens
 * are caught by started from the shadow's started-for-result queue and built by hand from the same
 * intent. Their result is then fed back with receiveResult, so the editor handles it as a real
 * return. Sticker gestures go through touch, which shifts view port coordinates into window
 * coordinates before dispatching them to the activity.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.crop.CropActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SaveActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.sticker.StickerActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

/** The editor's frames, stickers, crop and save, each opened from the editor as the app does. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Compared with the editor's permission request, then granted to the application shadow before
     * the save is resumed.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Rebuilt before every test, so no editor state carries from one test to the next.
     */
    private GlitchMainActivity editor;
    /**
     * Stickers are added as children of this container, and touch uses its window offset to place
     * events.
     */
    private ViewGroup viewPort;

    @Before
    public void openEditor() throws Exception {
        // Set before the editor opens so any storage check during or after startup sees mounted
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Returns only once resultImage holds a bitmap, so every test starts from a rendered
        // picture.
        editor = Screens.editor();
        viewPort = editor.findViewById(R.id.viewPort);
    }

    /** The next screen of that class that the editor started for a result. */
    private IntentForResult started(Class<?> screen) throws InterruptedException {
        // A one-slot array, because the lambda may only write through an effectively final local.
        IntentForResult[] found = new IntentForResult[1];
        Screens.waitFor(() -> {
            // Each poll pops one entry off the queue, so starts of other screens are consumed and
            // dropped while waiting; asking again for the same class needs a new start.
            IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // Not null here, since waitFor fails the test if nothing matched in time.
        return found[0];
    }

    /** A tap or drag in view port coordinates, sent as the window delivers it. */
    private void touch(float x, float y, float toX, float toY) {
        // getLocationInWindow fills x then y of the view port's top-left corner; with the port at
        // (0, 120), a sticker point at (100, 50) becomes window point (100, 170).
        int[] at = new int[2];
        viewPort.getLocationInWindow(at);
        // All three events share one down time, with event times 10 ms and 400 ms later, so they
        // form a single gesture.
        long now = SystemClock.uptimeMillis();
        // Sent to the activity rather than to a view, so the window's normal hit testing picks
        // which child receives it.
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + at[0], y + at[1], 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX + at[0], toY + at[1], 0));
        // When the start and end points match, the gesture is a plain tap: down, a zero-length
        // move, then up.
        editor.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, toX + at[0], toY + at[1], 0));
    }

    @Test
    public void frameStripOverlaysAFrameAndPositionZeroClearsIt() throws Exception {
        // The strip fills after the tool opens, so the wait for a fourth child comes before any
        // click.
        editor.findViewById(R.id.buttonFrames).performClick();
        RecyclerView strip = editor.findViewById(R.id.recyclerViewFrame);
        Screens.waitFor(() -> strip.getChildCount() > 3);
        // The fourth thumbnail must load frame_3, checked through the resource id that the shadow
        // drawable records.
        strip.getChildAt(3).findViewById(R.id.framethumbimage).performClick();
        ImageView frame = editor.findViewById(R.id.imageFrame);
        assertEquals(R.drawable.frame_3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        // Position zero is the no-frame entry and removes the drawable.
        strip.getChildAt(0).findViewById(R.id.framethumbimage).performClick();
        assertNull(frame.getDrawable());
    }

    @Test
    public void pickedStickerAppearsAndTouchesMoveScaleFlipAndDeleteIt() throws Exception {
        // The picker builds its tabs from folders under .STICKER/PIPSTICKER; Neon gets one image
        // and Empty gets none.
        File pack = new File(Environment.getExternalStorageDirectory(), ".STICKER/PIPSTICKER/Neon");
        pack.mkdirs();
        new File(Environment.getExternalStorageDirectory(), ".STICKER/PIPSTICKER/Empty").mkdirs();
        // An 80x40 image, blue on the left half and yellow on the right, so a horizontal flip
        // shows at a single sampled point.
        Bitmap art = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.BLUE);
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 40; y++) {
                art.setPixel(x, y, Color.YELLOW);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(pack, "half.png"))) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        editor.findViewById(R.id.buttonSticker).performClick();
        IntentForResult pick = started(StickerActivity.class);
        // The picker must be started under request code 101.
        assertEquals(101, pick.requestCode);
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, pick.intent).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tabs);
        // Five tabs in all, with the Neon folder first, ahead of Glitch.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Neon", tabs.getTabAt(0).getText());
        assertEquals("Glitch", tabs.getTabAt(1).getText());
        // Fragments attach over later layout passes, so the wait comes before the first page's
        // view is read.
        Screens.waitFor(() -> picker.getSupportFragmentManager().getFragments().size() == 5);
        // The first fragment's root view is the grid itself; half.png is the only file in Neon, so
        // exactly one cell appears.
        RecyclerView grid = (RecyclerView) picker.getSupportFragmentManager().getFragments().get(0).getView();
        Screens.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Screens.waitFor(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The same intent comes back with no data; the editor then adds a StickerView as the view
        // port's last child.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, null);
        StickerView sticker = (StickerView) viewPort.getChildAt(viewPort.getChildCount() - 1);
        Screens.waitFor(() -> sticker.getWidth() > 0);
        RectF placed = sticker.getContentRect();
        // The sticker is placed half the screen width wide, within one pixel.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels / 2f, placed.width(), 1);

        // Dragging from the sticker's centre moves it by the drag, 20 px right here, and gives it
        // focus.
        touch(placed.centerX(), placed.centerY(), placed.centerX() + 20, placed.centerY() + 10);
        assertTrue(sticker.isFocusable());
        assertEquals(placed.left + 20, sticker.getContentRect().left, 1);

        RectF moved = sticker.getContentRect();
        // The bottom-right corner is dragged to twice its distance from the centre. For a 160-wide
        // sticker centred at 200, the drag goes from 280 to 360 and the width becomes 320.
        touch(moved.right, moved.bottom, 2 * moved.right - moved.centerX(), 2 * moved.bottom - moved.centerY());
        assertEquals(2 * moved.width(), sticker.getContentRect().width(), 2);

        RectF scaled = sticker.getContentRect();
        // An offscreen bitmap of the view's size gives pixels to sample; 30 px in from the left
        // lands in the blue half before the flip.
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        assertEquals(Color.BLUE, shot.getPixel((int) scaled.left + 30, (int) scaled.centerY()));
        // A tap on the bottom-left corner flips the sticker horizontally, so the same point now
        // shows the yellow half.
        touch(scaled.left, scaled.bottom, scaled.left, scaled.bottom);
        sticker.draw(new Canvas(shot));
        assertEquals(Color.YELLOW, shot.getPixel((int) scaled.left + 30, (int) scaled.centerY()));

        // A tap at (1, 1), outside the sticker, clears its focus.
        touch(1, 1, 1, 1);
        assertFalse(sticker.isFocusable());
        // The sticker must be focused again before the tap on its top-left corner removes it from
        // the view port.
        touch(scaled.centerX(), scaled.centerY(), scaled.centerX(), scaled.centerY());
        touch(scaled.left, scaled.top, scaled.left, scaled.top);
        assertNull(sticker.getParent());
    }

    @Test
    public void cropAt16by9ReturnsA16by9PictureToTheEditorAndALaterBackKeepsThePicture() throws Exception {
        editor.findViewById(R.id.buttonCrop).performClick();
        IntentForResult crop = started(CropActivity.class);
        // Crop runs as its own screen under request code 103.
        assertEquals(103, crop.requestCode);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        View tilt = cropper.findViewById(R.id.rotate_bar);
        // A single down at the bar's far corner sets the tilt to its maximum, which reads back as
        // a 50 degree rotation on the image view.
        tilt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tilt.getWidth(), tilt.getHeight(), 0));
        assertEquals(50, cropper.findViewById(R.id.cropImageView).getRotation(), 0);
        cropper.findViewById(R.id.reset).performClick();
        assertEquals(0, cropper.findViewById(R.id.cropImageView).getRotation(), 0);
        // The order matters: rotate first, then fix the box at 16:9, then Done writes the static
        // croppedBitmap.
        cropper.findViewById(R.id.rotate).performClick();
        cropper.findViewById(R.id.size_16_9).performClick();
        cropper.findViewById(R.id.iv_done).performClick();
        // This is a static field, so it holds whatever the most recent Done produced.
        Bitmap cropped = CropActivity.croppedBitmap;
        assertEquals(16f / 9, (float) cropped.getWidth() / cropped.getHeight(), 0.05);
        // Turned right, the red left half of the photo is on top.
        assertEquals(0, Color.green(cropped.getPixel(2, 2)), 40);
        // White has full green and red has none, so green alone tells the halves apart; the 40 of
        // slack covers blur from scaling.
        assertEquals(255, Color.green(cropped.getPixel(2, cropped.getHeight() - 2)), 40);

        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Checked by identity: the editor must show the very bitmap the cropper produced.
        assertSame(cropped, Screens.image(editor, R.id.resultImage));

        // The filter changes the shown picture, so the next steps can tell whether a Back from
        // crop replaces it.
        editor.findViewById(R.id.b_filter_g).performClick();
        Bitmap shown = Screens.image(editor, R.id.resultImage);
        editor.findViewById(R.id.buttonCrop).performClick();
        IntentForResult again = started(CropActivity.class);
        // The cropper is left with Back instead of Done; even with RESULT_OK delivered, the editor
        // must keep the filtered bitmap.
        Robolectric.buildActivity(CropActivity.class, again.intent).setup().get().findViewById(R.id.iv_back).performClick();
        shadowOf(editor).receiveResult(again.intent, Activity.RESULT_OK, null);
        assertSame(shown, Screens.image(editor, R.id.resultImage));

        // A tilt with the arc bar turns the result too: a larger box with clear corners.
        editor.findViewById(R.id.buttonCrop).performClick();
        CropActivity tilted = Robolectric.buildActivity(CropActivity.class, started(CropActivity.class).intent).setup().get();
        tilt = tilted.findViewById(R.id.rotate_bar);
        // The same maximal tilt as before, this time kept, with no ratio chosen.
        tilt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tilt.getWidth(), tilt.getHeight(), 0));
        tilted.findViewById(R.id.iv_done).performClick();
        assertTrue(CropActivity.croppedBitmap.getHeight() > GlitchMainActivity.cropbitmap.getHeight());
        assertEquals(0, Color.alpha(CropActivity.croppedBitmap.getPixel(0, 0)));
    }

    @Test
    public void nextAsksForStorageThenSavesAJpegAndTheSaveScreenClosesTheEditor() throws Exception {
        // Next first requests WRITE_EXTERNAL_STORAGE rather than saving.
        editor.findViewById(R.id.nextRL).performClick();
        assertEquals(WRITE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Granting makes later permission checks pass; replaying the callback under code 102 is
        // what resumes the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        editor.onRequestPermissionsResult(102, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult save = started(SaveActivity.class);
        assertEquals(102, save.requestCode);
        // The save screen receives the written file's path in the savePath extra; the file must
        // sit in Pictures/Glitch Photo Effect and decode as an image.
        File saved = new File(save.intent.getStringExtra("savePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/Glitch Photo Effect"), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, save.intent).setup().get();
        // Home ends the save screen with RESULT_OK, and when that result reaches the editor, the
        // editor finishes too.
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(editor).receiveResult(save.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }
}
