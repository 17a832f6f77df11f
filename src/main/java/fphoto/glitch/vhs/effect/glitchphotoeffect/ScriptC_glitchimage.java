/*
 * Wraps the compiled RenderScript kernel stored as the raw resource glitchimage, so Java code can
 * set its globals and run it over four-byte-per-cell data. Each set_ method writes a value into
 * the script global at a fixed slot index and then caches it in a Java field. Each get_ method
 * returns that cached copy and never queries the script. bind_wavearea attaches an allocation as
 * backing storage instead of copying a value. forEach_root validates both allocations and launches
 * the root kernel, which works with whatever globals were set before the call.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.content.res.Resources;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class ScriptC_glitchimage extends ScriptC {
    private static final String resourceName = "glitchimage";
    /**
     * Slot indices identify the script's exported globals by position. They must match the order
     * in the compiled glitchimage script, or a setter will write into a different global.
     */
    private static final int mExportVarIdx_gIn = 0;
    private android.renderscript.Allocation mExportVar_gIn;
    private static final int mExportVarIdx_gOut = 1;
    private android.renderscript.Allocation mExportVar_gOut;
    private static final int mExportVarIdx_gScript = 2;
    private android.renderscript.Script mExportVar_gScript;
    private static final int mExportVarIdx_rgbshift = 3;
    private int mExportVar_rgbshift;
    private static final int mExportVarIdx_rshift = 4;
    private int mExportVar_rshift;
    private static final int mExportVarIdx_gshift = 5;
    private int mExportVar_gshift;
    private static final int mExportVarIdx_bshift = 6;
    private int mExportVar_bshift;
    private static final int mExportVarIdx_width = 7;
    private int mExportVar_width;
    private static final int mExportVarIdx_wavearea = 8;
    private android.renderscript.Allocation mExportVar_wavearea;
    private static final int mExportVarIdx_wavearealength = 9;
    private int mExportVar_wavearealength;
    private static final int mExportVarIdx_brightness = 10;
    private float mExportVar_brightness;
    private static final int mExportVarIdx_contrast = 11;
    private float mExportVar_contrast;
    private static final int mExportVarIdx_saturation = 12;
    private float mExportVar_saturation;
    private static final int mExportVarIdx_sat_only = 13;
    private int mExportVar_sat_only;
    private FieldPacker fieldPackerAllocation;
    private FieldPacker fieldPackerScript;
    private FieldPacker fieldPackerI32;
    private FieldPacker fieldPackerF32;
    private Element allocationElement;
    private Element scriptElement;
    private Element i32Element;
    private Element f32Element;
    private Element u8_4Element;
    private static final int mExportForEachIdx_root = 0;

    public  ScriptC_glitchimage(RenderScript rs) {
        // Looks up the raw resource named glitchimage in the application's own package.
        // getIdentifier returns 0 when no such resource exists, and that ID is passed on
        // unchanged.
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier(resourceName, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_glitchimage(RenderScript rs, Resources resources, int resID) {
        // The Elements are built against the same RenderScript context as the script. u8_4Element
        // is the one forEach_root compares both allocations with.
        super(rs,resources,resID);
        allocationElement = Element.ALLOCATION(rs);
        scriptElement = Element.SCRIPT(rs);
        i32Element = Element.I32(rs);
        f32Element = Element.F32(rs);
        // Starts the cached sat_only at 0, so get_sat_only reports 0 before any set_sat_only call;
        // the script's own value is not written here.
        mExportVar_sat_only = 0;
        u8_4Element = Element.U8_4(rs);
        return;
    }

    /**
     * Setters are synchronized, so two threads setting globals cannot interleave the native write
     * and the cache update. The write comes first, so a throwing setVar leaves the cached value
     * unchanged.
     */
    public synchronized void set_gIn(android.renderscript.Allocation v) {
        setVar(mExportVarIdx_gIn, v);
        mExportVar_gIn = v;
        return;
    }

    /**
     * Returns the last value passed to set_gIn, or null before any call.
     */
    public android.renderscript.Allocation get_gIn() {
        return mExportVar_gIn;
    }

    public synchronized void set_gOut(android.renderscript.Allocation v) {
        setVar(mExportVarIdx_gOut, v);
        mExportVar_gOut = v;
        return;
    }

    public android.renderscript.Allocation get_gOut() {
        return mExportVar_gOut;
    }

    public synchronized void set_gScript(android.renderscript.Script v) {
        setVar(mExportVarIdx_gScript, v);
        mExportVar_gScript = v;
        return;
    }

    public android.renderscript.Script get_gScript() {
        return mExportVar_gScript;
    }

    /**
     * Shift amounts are passed through unchecked, so any int, including a negative one, reaches
     * the script.
     */
    public synchronized void set_rgbshift(int v) {
        setVar(mExportVarIdx_rgbshift, v);
        mExportVar_rgbshift = v;
        return;
    }

    public int get_rgbshift() {
        return mExportVar_rgbshift;
    }

    public synchronized void set_rshift(int v) {
        setVar(mExportVarIdx_rshift, v);
        mExportVar_rshift = v;
        return;
    }

    public int get_rshift() {
        return mExportVar_rshift;
    }

    public synchronized void set_gshift(int v) {
        setVar(mExportVarIdx_gshift, v);
        mExportVar_gshift = v;
        return;
    }

    public int get_gshift() {
        return mExportVar_gshift;
    }

    public synchronized void set_bshift(int v) {
        setVar(mExportVarIdx_bshift, v);
        mExportVar_bshift = v;
        return;
    }

    public int get_bshift() {
        return mExportVar_bshift;
    }

    public synchronized void set_width(int v) {
        setVar(mExportVarIdx_width, v);
        mExportVar_width = v;
        return;
    }

    public int get_width() {
        return mExportVar_width;
    }

    /**
     * Binds v as the storage behind the script's wavearea pointer global rather than copying it.
     * Passing null removes the binding.
     */
    public void bind_wavearea(android.renderscript.Allocation v) {
        this.mExportVar_wavearea = v;
        if (v == null) {
            bindAllocation(null, mExportVarIdx_wavearea);
        } else {
            bindAllocation(v, mExportVarIdx_wavearea);
        }
        return;
    }

    public android.renderscript.Allocation get_wavearea() {
        return mExportVar_wavearea;
    }

    /**
     * The length is a separate int global. Nothing here compares it with the size of the
     * allocation bound through bind_wavearea, so callers must keep the two consistent.
     */
    public synchronized void set_wavearealength(int v) {
        setVar(mExportVarIdx_wavearealength, v);
        mExportVar_wavearealength = v;
        return;
    }

    public int get_wavearealength() {
        return mExportVar_wavearealength;
    }

    /**
     * Float parameters are forwarded unchanged, with no range check.
     */
    public synchronized void set_brightness(float v) {
        setVar(mExportVarIdx_brightness, v);
        mExportVar_brightness = v;
        return;
    }

    public float get_brightness() {
        return mExportVar_brightness;
    }

    public synchronized void set_contrast(float v) {
        setVar(mExportVarIdx_contrast, v);
        mExportVar_contrast = v;
        return;
    }

    public float get_contrast() {
        return mExportVar_contrast;
    }

    public synchronized void set_saturation(float v) {
        setVar(mExportVarIdx_saturation, v);
        mExportVar_saturation = v;
        return;
    }

    public float get_saturation() {
        return mExportVar_saturation;
    }

    public synchronized void set_sat_only(int v) {
        setVar(mExportVarIdx_sat_only, v);
        mExportVar_sat_only = v;
        return;
    }

    public int get_sat_only() {
        return mExportVar_sat_only;
    }

    public void forEach_root(android.renderscript.Allocation ain, android.renderscript.Allocation aout) {
        // Both allocations need an element compatible with U8_4, meaning four unsigned 8-bit
        // channels. An allocation made from an ARGB_8888 Bitmap passes, while a float element
        // throws. A null argument fails earlier with a NullPointerException from getType.
        if (!ain.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        android.renderscript.Type t0, t1;
        t0 = ain.getType();
        t1 = aout.getType();
        // The two types must agree in count, every dimension, faces and mipmaps. A 1080x720 input
        // with a 1080x720 output passes, while a 720x1080 output throws because X and Y differ.
        if ((((((t0.getCount() != t1.getCount()) || (t0.getX() != t1.getX())) || (t0.getY() != t1.getY())) || (t0.getZ() != t1.getZ())) || (t0.hasFaces() != t1.hasFaces())) || (t0.hasMipmaps() != t1.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // A null launch-options argument runs the kernel once per cell over the whole allocation.
        forEach(mExportForEachIdx_root, ain, aout, null);
        return;
    }

}
