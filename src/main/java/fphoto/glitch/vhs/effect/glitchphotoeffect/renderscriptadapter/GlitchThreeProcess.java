/*
 * Applies a three-band glitch pass to a bitmap with a RenderScript kernel and returns a new
 * bitmap. The constructor creates the context and script once. Each filter call builds input,
 * output and band allocations and sets the script's band, wave, tone and shift globals. It then
 * runs the kernel, copies the output into a mutable copy of the source and destroys those
 * allocations.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;

import fphoto.glitch.vhs.effect.glitchphotoeffect.ScriptC_glitchthree;

public class GlitchThreeProcess {

    // Renderscript context
    RenderScript mRS;

    // Script compatible with renderscript
    ScriptC_glitchthree mScript;

    Context context;

    // In allocation being allocated for allocation defined later
    private Allocation mInAllocation;

    // Out allocation to be allocated
    private Allocation mOutAllocation;

    public GlitchThreeProcess(Context context){

        mRS = RenderScript.create(context);
        this.mScript = new ScriptC_glitchthree(mRS);

    }

    public Bitmap filter(Bitmap src, int shift, int brightness, int contrast) {

        mInAllocation = Allocation.createFromBitmap(mRS, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        mOutAllocation = Allocation.createTyped(mRS, mInAllocation.getType()); // instance for each filter
        mScript.set_gIn(mInAllocation);
        mScript.set_gOut(mOutAllocation);
        mScript.set_gScript(mScript);

        int ycontrol = src.getHeight();
        int xcontrol = src.getWidth();

        // These are the start and end rows of each band: height 300 gives {0, 100, 101, 200, 201,
        // 299}.
        int[] area = {0,ycontrol/3,ycontrol/3+1,ycontrol*2/3,ycontrol*2/3+1,ycontrol-1};
        mScript.set_arealength(area.length);
        // split into 3 horizontal bands (start/end row pairs)
        Allocation areaAllocation = Allocation.createSized(mRS, Element.I32(mRS), area.length);
        areaAllocation.copyFrom(area);
        mScript.bind_area(areaAllocation);

        // The wave offset is a fortieth of the width, truncated, so 800 px gives 20.
        mScript.set_waveShift(xcontrol/40);
        mScript.set_width(src.getWidth());
        mScript.set_brightness((float)(brightness/100.0));
        // The contrast factor is 259(c+255)/(255(259-c)), which is 1.0 at c=0.
        mScript.set_contrast((float)(((float)(contrast+255)*259.0)/((float)(259-contrast)*255.0)));

        // Both divisions truncate, so a shift below 100 sets 0.
        mScript.set_rgbshift(shift/100*(src.getWidth()/75)); // width/75 px per 100 of shift

        mScript.forEach_root(mInAllocation, mOutAllocation);

        Bitmap out = src.copy(src.getConfig(), true);
        mOutAllocation.copyTo(out);
        mInAllocation.destroy();
        mOutAllocation.destroy();
        areaAllocation.destroy();
        return out;

    }
}
