package fphoto.glitch.vhs.effect.glitchphotoeffect.bitmap;

import android.graphics.Bitmap;

public class BitmapProcessing {
    /**
     * Returns a filtered copy scaled to exactly width x height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
