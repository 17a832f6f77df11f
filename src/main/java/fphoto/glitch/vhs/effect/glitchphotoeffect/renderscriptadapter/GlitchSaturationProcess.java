package fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import fphoto.glitch.vhs.effect.glitchphotoeffect.ScriptC_saturation;

/**
 * Runs the saturation script with no extra settings. Each filter call builds new allocations sized
 * from src.
 */
public class GlitchSaturationProcess {
    // Renderscript context
    RenderScript mRS;

    // Script compatible with renderscript
    ScriptC_saturation mScript;

    Context context;

    // In allocation being allocated for allocation defined later
    private Allocation mInAllocation;

    // Out allocation to be allocated
    private Allocation mOutAllocation;

    public GlitchSaturationProcess(Context context) {

        mRS = RenderScript.create(context);
        this.mScript = new ScriptC_saturation(mRS);
    }

    public Bitmap filter(Bitmap src) {

        // The output allocation copies this type so forEach_root sees matching dimensions.
        mInAllocation = Allocation.createFromBitmap(mRS, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        mOutAllocation = Allocation.createTyped(mRS, mInAllocation.getType()); // instance for each filter
        mScript.set_gIn(mInAllocation);
        mScript.set_gOut(mOutAllocation);
        mScript.set_gScript(mScript);

        mScript.forEach_root(mInAllocation, mOutAllocation);

        // out matches src in size and config, which copyTo requires.
        Bitmap out = src.copy(src.getConfig(), true);
        mOutAllocation.copyTo(out);
        mInAllocation.destroy();
        mOutAllocation.destroy();
        return out;

    }
}
