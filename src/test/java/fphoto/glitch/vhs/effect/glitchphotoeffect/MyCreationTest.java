/*
 * Writes two JPEG-named files, of 1536 and 100 bytes, into Pictures/Glitch Photo Effect. It then
 * opens the creations screen through the splash screen's button and checks the rows. Row 0 must be
 * the second-written file. Open, share and delete are each checked through the intents the screen
 * starts or through the file system.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.MyCreationActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SaveActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My creations, opened from the splash screen, on two saved JPEGs. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Test
    public void listsSavedImagesNewestFirstWithOpenShareAndDelete() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Glitch Photo Effect");
        folder.mkdirs();
        File older = new File(folder, "202612161765900000000.jpg");
        File newer = new File(folder, "202612171765990000000.jpg");
        try (FileOutputStream out = new FileOutputStream(older)) {
            // 1536 bytes is 1.5 KB, the size expected on the second row.
            out.write(new byte[1536]);
        }
        try (FileOutputStream out = new FileOutputStream(newer)) {
            // The contents need not be a valid image; only names and sizes are checked.
            out.write(new byte[100]);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btnMyCreation).performClick();
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvMyCreation);
        // Rows appear only after the folder is read, so the wait comes before any assertion.
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Name  :  " + newer.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText());
        assertEquals("Size  :  1.5 KB", ((TextView) list.getChildAt(1).findViewById(R.id.img_size)).getText());

        // Tapping the image opens the save screen, with the file's absolute path as savePath.
        list.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("savePath"));

        list.getChildAt(0).findViewById(R.id.txtShare).performClick();
        // The started intent carries the actual send intent inside EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());

        // Delete removes the file at once and the row afterwards, which leaves the other file as
        // row 0.
        list.getChildAt(0).findViewById(R.id.txtDelete).performClick();
        assertFalse(newer.exists());
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Name  :  " + older.getName(), ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText());

        // A file deleted outside the app keeps its row, with no size, when the row is bound again.
        older.delete();
        // notifyItemChanged forces a rebind of row 0 without reading the folder again.
        list.getAdapter().notifyItemChanged(0);
        Screens.waitFor(() -> "".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.img_size)).getText()));
    }
}
