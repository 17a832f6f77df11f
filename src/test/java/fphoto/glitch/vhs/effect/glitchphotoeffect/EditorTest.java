/*
 * Each test opens a fresh editor through Screens.editor and drives it only through clicks and bar
 * progress, reading the render back from the resultImage view. Most tests first set intensity to 0
 * and pick the r filter to get an untorn baseline: the green edge column e at row 10. They then
 * compare edges after another filter or bar change against e, finding each channel's edge by
 * scanning a row for the first value above 128.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchImageProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchSaturationProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchThreeProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchZoomProcess;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's render, its filter buttons and its effect and light bars, on a red | white photo. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private GlitchMainActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = Screens.editor();
    }

    /**
     * Fetched again on every call rather than cached, so a read after a click sees the view's
     * current image.
     */
    private Bitmap result() {
        return Screens.image(editor, R.id.resultImage);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * The tests read the result straight after this, so they rely on setProgress re-rendering
     * before it returns.
     */
    private void bar(int id, int progress) {
        ((ArcSeekBar) editor.findViewById(id)).setProgress(progress);
    }

    /** The first column of row y whose channel (16 red, 8 green, 0 blue) is above half. */
    private static int edge(Bitmap bitmap, int y, int channel) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Shifts the packed ARGB value right by channel and keeps the low byte; for red
            // 0xFFFF0000, channel 16 gives 255 and channel 8 gives 0.
            if ((bitmap.getPixel(x, y) >> channel & 255) > 128) {
                return x;
            }
        }
        // -1 means no column in the row passes the threshold.
        return -1;
    }

    /** The columns that the RGB shift bar at 750 moves a channel: (750 - 500) / 100 * (width / 75). */
    private int shift() {
        // With the bar at 750, (750 - 500) / 100 is 2 in integer division; on a 300-pixel width
        // that is 2 * 4 = 8 columns.
        return 2 * (result().getWidth() / 75);
    }

    /** The rows whose green edge is not at column e. */
    private List<Integer> tornRows(int e) {
        List<Integer> rows = new ArrayList<>();
        for (int y = 0; y < result().getHeight(); y++) {
            // A row counts as torn when its green edge moved from e, including a row where no edge
            // was found and edge gives -1.
            if (edge(result(), y, 8) != e) {
                rows.add(y);
            }
        }
        return rows;
    }

    @Test
    public void firstRenderShowsTheGlitchedPhotoAndTwelvePreviews() {
        // Copied so the later comparison uses the pixels from before the clicks.
        Bitmap first = result().copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.b_filter_r);
        click(R.id.b_filter_r);
        // Two r clicks must give identical pixels, tying the first render to the r filter.
        assertTrue(first.sameAs(result()));
        int[] buttons = {R.id.b_filter_r, R.id.b_filter_g, R.id.b_filter_b, R.id.b_filter_rr, R.id.b_filter_gg,
                R.id.b_filter_bb, R.id.b_filter_wr, R.id.b_filter_wg, R.id.b_filter_wb, R.id.b_filter_gt1,
                R.id.b_filter_zoom1, R.id.b_filter_zoom2};
        for (int id : buttons) {
            assertNotNull(Screens.image(editor, id));
        }
        // The zoom2 preview must differ from the plain thumbnail, so each preview carries its
        // filter.
        assertFalse(editor.thumbnail.sameAs(Screens.image(editor, R.id.b_filter_zoom2)));
        assertEquals(750, ((ArcSeekBar) editor.findViewById(R.id.rgbSeek)).getProgress());
    }

    @Test
    public void channelFiltersShiftTheirChannels() {
        bar(R.id.intensitySeek, 0);
        click(R.id.b_filter_r);
        int e = edge(result(), 10, 8);
        assertTrue(e > 0);
        assertEquals(e, edge(result(), 10, 0));
        click(R.id.b_filter_rr);
        // rr moves green left and blue right by the same amount, e.g. e = 150 with a shift of 8
        // puts green at 142 and blue at 158.
        assertEquals(e - shift(), edge(result(), 10, 8));
        assertEquals(e + shift(), edge(result(), 10, 0));
    }

    @Test
    public void wFilterGreysThePhotoBeforeTheShift() {
        bar(R.id.intensitySeek, 0);
        click(R.id.b_filter_r);
        int e = edge(result(), 10, 8);
        click(R.id.b_filter_wr);
        int left = result().getPixel(5, 10);
        // 76 in all three channels of the red half matches a red weight of 0.299: 255 * 0.299 =
        // 76.2, truncated to 76.
        assertEquals(76, left >> 16 & 255);
        assertEquals(76, left >> 8 & 255);
        assertEquals(76, left & 255);
        assertEquals(e - shift(), edge(result(), 10, 16));
        click(R.id.b_filter_r);
        // Back on r, green on the left is 0 again, so the grey from wr did not stay in the photo.
        assertEquals(0, result().getPixel(5, 10) >> 8 & 255);
    }

    @Test
    public void gt1TearsItsThreeBandsInTurn() {
        bar(R.id.intensitySeek, 0);
        click(R.id.b_filter_r);
        int e = edge(result(), 10, 8);
        click(R.id.b_filter_gt1);
        // width / 40 is 7 columns on a 300-pixel image; the top row's edge moves right by it and
        // the middle row's edge moves left.
        int waveShift = result().getWidth() / 40;
        assertEquals(e + waveShift, edge(result(), 10, 8));
        assertEquals(e - waveShift, edge(result(), result().getHeight() / 2, 8));
    }

    @Test
    public void zoomFiltersZoomOnlyInsideTheBands() {
        bar(R.id.intensitySeek, 0);
        click(R.id.b_filter_r);
        int e = edge(result(), 10, 8);
        bar(R.id.intensitySeek, 100);
        List<Integer> bands = tornRows(e);
        Bitmap torn = result();
        click(R.id.b_filter_zoom1);
        int zoomed = 0;
        for (int y = 0; y < torn.getHeight(); y++) {
            // Rows outside the torn bands must keep their edge, and at least one band row must
            // change.
            if (!bands.contains(y)) {
                assertEquals(edge(torn, y, 8), edge(result(), y, 8));
            } else if (edge(torn, y, 8) != edge(result(), y, 8)) {
                zoomed++;
            }
        }
        assertTrue(zoomed > 0);
    }

    @Test
    public void intensityThicknessAndSeedDriveTheBands() {
        bar(R.id.intensitySeek, 0);
        click(R.id.b_filter_r);
        int e = edge(result(), 10, 8);
        assertEquals(0, tornRows(e).size());
        bar(R.id.intensitySeek, 100);
        bar(R.id.thicknessSeek, 50);
        int thin = tornRows(e).size();
        bar(R.id.thicknessSeek, 250);
        List<Integer> seed50 = tornRows(e);
        // The thicker setting must tear more rows than the thinner one, and the thinner one must
        // tear some.
        assertTrue(thin > 0 && seed50.size() > thin);
        bar(R.id.seedarcseek, 10);
        // Seed 10 must tear other rows, and going back to 50 must give exactly the rows recorded
        // before.
        assertNotEquals(seed50, tornRows(e));
        bar(R.id.seedarcseek, 50);
        assertEquals(seed50, tornRows(e));
    }

    @Test
    public void lightBarWithBackRestoresAndWithApplyKeeps() {
        int green = result().getPixel(5, 10) >> 8 & 255;
        click(R.id.buttonBrightness);
        click(R.id.brightnes);
        bar(R.id.brightnessSeek, 100);
        // Full brightness must lift green on the left by more than 100 levels.
        assertTrue((result().getPixel(5, 10) >> 8 & 255) > green + 100);
        click(R.id.backtoo);
        // backtoo returns the brightness bar to 50 and the pixel to its value before the change.
        assertEquals(50, ((ArcSeekBar) editor.findViewById(R.id.brightnessSeek)).getProgress());
        assertEquals(green, result().getPixel(5, 10) >> 8 & 255);
        click(R.id.buttonBrightness);
        click(R.id.contrasts);
        bar(R.id.contrastSeek, 0);
        click(R.id.apply);
        assertEquals(0, ((ArcSeekBar) editor.findViewById(R.id.contrastSeek)).getProgress());
        assertTrue((result().getPixel(5, 10) >> 16 & 255) < 255);
        click(R.id.buttonAdvance);
        click(R.id.backtoo);
        // After apply, contrast keeps 0 even when back is later pressed on another panel.
        assertEquals(0, ((ArcSeekBar) editor.findViewById(R.id.contrastSeek)).getProgress());
    }

    @Test
    public void filtersLeaveADecodedPhotoAsItWas() throws Exception {
        // A freshly decoded photo goes straight into each filter, and after every call its pixels
        // must still equal the copy taken first.
        Bitmap photo = BitmapFactory.decodeFile(Screens.photo().getPath());
        Bitmap before = photo.copy(Bitmap.Config.ARGB_8888, false);
        double[][] seed = Seed.seedArray[50];
        // The r filter must change the image, so the sameAs checks that follow are not trivially
        // true.
        assertFalse(before.sameAs(new GlitchImageProcess(editor).filter(photo, "r", 250, 100, 150, 0, 0, seed)));
        assertTrue(before.sameAs(photo));
        new GlitchZoomProcess(editor).filter(photo, "zoom1", 250, 100, 150, 0, 0, seed);
        assertTrue(before.sameAs(photo));
        new GlitchThreeProcess(editor).filter(photo, 250, 0, 0);
        assertTrue(before.sameAs(photo));
        new GlitchSaturationProcess(editor).filter(photo);
        assertTrue(before.sameAs(photo));
    }
}
