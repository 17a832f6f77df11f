/*
 * Reads the default display's metrics into a fresh DisplayMetrics and returns its width in pixels.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {
    public static int getDisplayWidthPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
