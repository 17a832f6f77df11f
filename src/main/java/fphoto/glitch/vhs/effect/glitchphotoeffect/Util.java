package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.graphics.Bitmap;

public class Util {
    /**
     * The sticker picked in StickerActivity, read by GlitchMainActivity on result 101.
     */
    public static Bitmap stickerbitmap;
}
