/*
 * Runs a zoom-style glitch pass over a bitmap with a RenderScript kernel and returns a new bitmap.
 * The context and script are created once in the constructor and reused. Each filter call wraps
 * the source in an input allocation and derives brightness, contrast, per-channel shift and
 * wave-band values from its arguments. It also passes the image width and height to the script,
 * runs the kernel and copies the output into a mutable copy of the source. The input, output and
 * wave-band allocations are destroyed before filter returns.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;

import fphoto.glitch.vhs.effect.glitchphotoeffect.ScriptC_glitchzoom;

import java.util.ArrayList;
import java.util.List;

public class GlitchZoomProcess {
    /**********************
     * Renderscript
     * ***********************/
    private RenderScript mRS;
    private ScriptC_glitchzoom mScript;
    private Allocation mInAllocation;
    private Allocation mOutAllocation;

    public GlitchZoomProcess(Context mContext) {
        mRS = RenderScript.create(mContext);
        mScript = new ScriptC_glitchzoom(mRS);
    }

    public Bitmap filter(Bitmap src, String channel, int rgbshift, int frequency, int scale,
                         int brightness, int contrast, double[][] Parameter) {
        /** DEFINE VARIABLE TO MATCH UI WITH RENDERSCRIPT */
        float ycontrol = src.getHeight();
        float xcontrol = src.getWidth();

        // The output allocation reuses this type so both match for forEach_root.
        mInAllocation = Allocation.createFromBitmap(mRS, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        mOutAllocation = Allocation.createTyped(mRS, mInAllocation.getType()); // instance for each filter
        mScript.set_gIn(mInAllocation);
        mScript.set_gOut(mOutAllocation);
        mScript.set_gScript(mScript);

        mScript.set_brightness((float) (brightness / 100.0));
        // Contrast c maps to 259(c+255)/(255(259-c)): 0 gives 1.0 and 128 gives about 2.97, rising
        // steeply as c nears 259.
        mScript.set_contrast((float) (((float) (contrast + 255) * 259.0) / ((float) (259 - contrast) * 255.0)));

        // Both integer steps truncate: rgbshift 250 at width 750 gives 2*10 = 20 px.
        mScript.set_rgbshift(rgbshift / 100 * (src.getWidth() / 75)); // width/75 px per 100 of shift
        mScript.set_width(src.getWidth());
        mScript.set_height(src.getHeight());

        // list of int to be allocated
        List<Integer> wavearea = new ArrayList<Integer>();
        wavearea.add(0); // blank
        // With its neighbours this forms the leading triple 0, 1, 0 ahead of any parameter bands.
        wavearea.add(1);
        wavearea.add(0); // blank

        for (int i = 0; i < Parameter.length; i++) {
            // A row contributes only when frequency exceeds its fourth value. With height 500,
            // width 400, row {20, 10, 25, 5}, frequency 10 and scale 40, it adds start 100, end
            // 100+100 = 200 and right 100.
            if (frequency > (Parameter[i][3])) {
                // interval
                wavearea.add((int) (Parameter[i][0] * ycontrol / 100.0));
                // bottom
                wavearea.add((int) (Parameter[i][0] * ycontrol / 100.0) + (int) (Parameter[i][1] * ycontrol / 100.0 * scale / 20));
                // right
                wavearea.add((int) (Parameter[i][2] * xcontrol / 100.0));
            }
        }

        // one int per list entry, three entries per wave area
        Allocation waveareaAllocation = Allocation.createSized(mRS, Element.I32(mRS), wavearea.size());
        waveareaAllocation.copyFrom(listToArray(wavearea));
        mScript.bind_wavearea(waveareaAllocation);

        // The script receives the number of ints, not the number of triples.
        mScript.set_wavearealength(wavearea.size());

        // Each check is separate, and a null channel throws. An unmatched channel leaves the
        // shifts as an earlier call set them, or at the script defaults.
        if (channel.equals("r")) {
            mScript.set_rshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_gshift(0);
            mScript.set_bshift(0);
        }
        if (channel.equals("g")) {
            mScript.set_gshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_rshift(0);
            mScript.set_bshift(0);
        }
        if (channel.equals("b")) {
            mScript.set_bshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_gshift(0);
            mScript.set_rshift(0);
        }
        if (channel.equals("rr")) {
            mScript.set_gshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_bshift(-(rgbshift / 100 * (src.getWidth() / 75)));
            mScript.set_rshift(0);
        }
        if (channel.equals("gg")) {
            mScript.set_rshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_bshift(-(rgbshift / 100 * (src.getWidth() / 75)));
            mScript.set_gshift(0);
        }
        if (channel.equals("bb")) {
            mScript.set_rshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_gshift(-(rgbshift / 100 * (src.getWidth() / 75)));
            mScript.set_bshift(0);
        }
        // On this side zoom1 sets the same shifts as r, and zoom2 below sets the same as g.
        if (channel.equals("zoom1")) {
            mScript.set_rshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_gshift(0);
            mScript.set_bshift(0);
        }
        if (channel.equals("zoom2")) {
            mScript.set_gshift(rgbshift / 100 * (src.getWidth() / 75));
            mScript.set_rshift(0);
            mScript.set_bshift(0);
        }

        mScript.set_sat_only(0);
        // start script
        mScript.forEach_root(mInAllocation, mOutAllocation);

        // The output allocation is copied into a mutable copy with the source config, and only
        // then are all three allocations destroyed.
        Bitmap out = src.copy(src.getConfig(), true);
        mOutAllocation.copyTo(out);
        mInAllocation.destroy();
        mOutAllocation.destroy();
        waveareaAllocation.destroy();
        return out;
    }

    private int[] listToArray(List<Integer> input) {
        int[] output = new int[input.size()];
        for (int i = 0; i < input.size(); i++) {
            output[i] = input.get(i);
        }
        return output;
    }

}
