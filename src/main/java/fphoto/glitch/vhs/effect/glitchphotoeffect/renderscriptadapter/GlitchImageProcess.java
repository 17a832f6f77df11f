/*
 * Applies a glitch pass to a bitmap by running a RenderScript kernel, and returns the result as a
 * new bitmap. The constructor builds the context and script once. Each filter call wraps the
 * source in an input allocation and turns its arguments into the script's brightness, contrast,
 * shift and wave-band globals. It then runs the kernel and copies the output into a mutable copy
 * of the source. The per-call allocations are destroyed before filter returns.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;

import fphoto.glitch.vhs.effect.glitchphotoeffect.ScriptC_glitchimage;

import java.util.ArrayList;
import java.util.List;

public class GlitchImageProcess {

    /**********************
     * Renderscript
     ***********************/
    // Renderscript context
    private RenderScript mRS;
    // Script compatible with renderscript
    private ScriptC_glitchimage mScript;
    // In allocation being allocated for allocation defined later
    private Allocation mInAllocation;
    // Out allocation to be allocated
    private Allocation mOutAllocation;

    public GlitchImageProcess(Context mContext) {
        mRS = RenderScript.create(mContext);
        mScript = new ScriptC_glitchimage(mRS);
    }

    public Bitmap filter(Bitmap src, String channel, int rgbshift, int frequency, int scale,
                         int brightness, int contrast, double[][] Parameter) {
        float ycontrol = src.getHeight();
        float xcontrol = src.getWidth();

        mInAllocation = Allocation.createFromBitmap(mRS, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        mOutAllocation = Allocation.createTyped(mRS, mInAllocation.getType()); // instance for each filter
        mScript.set_gIn(mInAllocation);
        mScript.set_gOut(mOutAllocation);
        mScript.set_gScript(mScript);

        // Brightness comes in hundredths, so 50 becomes 0.5.
        mScript.set_brightness((float)(brightness/100.0));
        // Contrast factor is 259(c+255)/(255(259-c)): c=0 gives 1.0, and c=128 gives about 2.97.
        mScript.set_contrast((float)(((float)(contrast+255)*259.0)/((float)(259-contrast)*255.0)));

        // Integer division truncates each step: rgbshift 150 at width 1500 gives 1*20 = 20 px, and
        // any rgbshift below 100 gives 0.
        mScript.set_rgbshift(rgbshift/100*(src.getWidth()/75)); // width/75 px per 100 of shift
        mScript.set_width(src.getWidth());

        List<Integer> wavearea = new ArrayList<Integer>();
        wavearea.add(0);

        wavearea.add(1);

        wavearea.add(0); // blank

        // A row adds a triple only when frequency exceeds its column 3. With height 1000, width
        // 800, row {10, 5, 50, 30}, frequency 40 and scale 20, it adds 100, 150, 400.
        for(int i=0;i<Parameter.length;i++){
            if(frequency>(Parameter[i][3])) {
                // interval
                wavearea.add((int) (Parameter[i][0] * ycontrol / 100.0));
                // bottom
                wavearea.add((int) (Parameter[i][0] * ycontrol / 100.0) + (int) (Parameter[i][1] * ycontrol / 100.0 * scale / 20));
                // right
                wavearea.add((int) (Parameter[i][2] * xcontrol / 100.0));
            }
        }

        Allocation waveareaAllocation = Allocation.createSized(mRS, Element.I32(mRS), wavearea.size());
        waveareaAllocation.copyFrom(listToArray(wavearea));
        mScript.bind_wavearea(waveareaAllocation);
        // This is the count of ints, three per band, not the number of bands.
        mScript.set_wavearealength(wavearea.size());

        // Channel must be non-null. A value matching none of the checks leaves the three
        // per-channel shifts as an earlier call set them, or at the script defaults.
        if(channel.equals("r")){

            mScript.set_rshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_gshift(0);
            mScript.set_bshift(0);

        }

        if(channel.equals("g")) {

            mScript.set_gshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_rshift(0);
            mScript.set_bshift(0);

        }

        if(channel.equals("b")) {

            mScript.set_bshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_gshift(0);
            mScript.set_rshift(0);

        }

        // The doubled names shift one channel forward and another backward by the same amount, and
        // leave the named channel at zero.
        if(channel.equals("rr")) {

            mScript.set_gshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_bshift(-(rgbshift/100*(src.getWidth()/75)));
            mScript.set_rshift(0);
        }

        if(channel.equals("gg")){

            mScript.set_rshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_bshift(-(rgbshift/100*(src.getWidth()/75)));
            mScript.set_gshift(0);
        }

        if(channel.equals("bb")) {

            mScript.set_rshift(rgbshift/100*(src.getWidth()/75));
            mScript.set_gshift(-(rgbshift/100*(src.getWidth()/75)));
            mScript.set_bshift(0);

        }

        mScript.set_sat_only(0);
        mScript.forEach_root(mInAllocation, mOutAllocation);

        // The output goes into a mutable copy with the source config, and the allocations are
        // destroyed only after this copy.
        Bitmap out = src.copy(src.getConfig(), true);
        mOutAllocation.copyTo(out);
        mInAllocation.destroy();
        mOutAllocation.destroy();
        waveareaAllocation.destroy();
        return out;
    }

    private int[] listToArray(List<Integer> input) {
        int[] output = new int[input.size()];
        for(int i=0; i< input.size(); i++) {
            output[i] = input.get(i);
        }
        return output;
    }

}
