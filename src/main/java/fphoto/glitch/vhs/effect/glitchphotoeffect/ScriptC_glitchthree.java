/*
 * Wraps the compiled RenderScript kernel stored as the raw resource glitchthree. Setters write
 * each global to the script by slot index and then cache the value in Java, and getters return
 * only the cached copy. Besides the image allocations, shift amounts, width, height, brightness
 * and contrast, it binds an area allocation whose length is given separately as arealength.
 * forEach_root checks that both allocations hold U8_4 data of identical shape, then launches the
 * root kernel over every cell using the globals set before the call.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.content.res.Resources;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class ScriptC_glitchthree extends ScriptC {
    private static final String resourceName = "glitchthree";
    /**
     * These indices belong to the glitchthree script only. Slot 4 here is waveShift, whereas in
     * the glitchimage wrapper the same index is rshift, so values cannot be copied between
     * wrappers by index.
     */
    private static final int mExportVarIdx_gIn = 0;
    private android.renderscript.Allocation mExportVar_gIn;
    private static final int mExportVarIdx_gOut = 1;
    private android.renderscript.Allocation mExportVar_gOut;
    private static final int mExportVarIdx_gScript = 2;
    private android.renderscript.Script mExportVar_gScript;
    private static final int mExportVarIdx_rgbshift = 3;
    private int mExportVar_rgbshift;
    private static final int mExportVarIdx_waveShift = 4;
    private int mExportVar_waveShift;
    private static final int mExportVarIdx_width = 5;
    private int mExportVar_width;
    private static final int mExportVarIdx_height = 6;
    private int mExportVar_height;
    private static final int mExportVarIdx_area = 7;
    private android.renderscript.Allocation mExportVar_area;
    private static final int mExportVarIdx_arealength = 8;
    private int mExportVar_arealength;
    private static final int mExportVarIdx_brightness = 9;
    private float mExportVar_brightness;
    private static final int mExportVarIdx_contrast = 10;
    private float mExportVar_contrast;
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

    public  ScriptC_glitchthree(RenderScript rs) {
        // Resolves the raw resource glitchthree by name in the application package. A missing
        // resource yields ID 0 from getIdentifier.
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier(resourceName, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_glitchthree(RenderScript rs, Resources resources, int resID) {
        // Unlike the glitchimage and glitchzoom wrappers, this constructor caches no initial
        // integer value. All cached fields start at the Java defaults of null, 0 and 0.0.
        super(rs,resources,resID);
        allocationElement = Element.ALLOCATION(rs);
        scriptElement = Element.SCRIPT(rs);
        i32Element = Element.I32(rs);
        f32Element = Element.F32(rs);
        u8_4Element = Element.U8_4(rs);
        return;
    }

    /**
     * The native write comes before the cache update, so if setVar throws, the getter still
     * returns the previous value.
     */
    public synchronized void set_gIn(android.renderscript.Allocation v) {
        setVar(mExportVarIdx_gIn, v);
        mExportVar_gIn = v;
        return;
    }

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

    public synchronized void set_rgbshift(int v) {
        setVar(mExportVarIdx_rgbshift, v);
        mExportVar_rgbshift = v;
        return;
    }

    public int get_rgbshift() {
        return mExportVar_rgbshift;
    }

    /**
     * waveShift is an int passed unchanged, and no bounds check against width or height is made
     * here.
     */
    public synchronized void set_waveShift(int v) {
        setVar(mExportVarIdx_waveShift, v);
        mExportVar_waveShift = v;
        return;
    }

    public int get_waveShift() {
        return mExportVar_waveShift;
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
     * height is only stored and forwarded. forEach_root does not compare it with the allocations'
     * Y dimension.
     */
    public synchronized void set_height(int v) {
        setVar(mExportVarIdx_height, v);
        mExportVar_height = v;
        return;
    }

    public int get_height() {
        return mExportVar_height;
    }

    /**
     * Binds v as the storage behind the script's area pointer global instead of copying it.
     * Passing null removes the binding.
     */
    public void bind_area(android.renderscript.Allocation v) {
        this.mExportVar_area = v;
        if (v == null) {
            bindAllocation(null, mExportVarIdx_area);
        } else {
            bindAllocation(v, mExportVarIdx_area);
        }
        return;
    }

    public android.renderscript.Allocation get_area() {
        return mExportVar_area;
    }

    /**
     * arealength is independent of the bound allocation, so keeping it equal to the number of area
     * entries is the caller's job.
     */
    public synchronized void set_arealength(int v) {
        setVar(mExportVarIdx_arealength, v);
        mExportVar_arealength = v;
        return;
    }

    public int get_arealength() {
        return mExportVar_arealength;
    }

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

    public void forEach_root(android.renderscript.Allocation ain, android.renderscript.Allocation aout) {
        // Both allocations must be compatible with U8_4. A float or single-byte element throws
        // before the kernel runs.
        if (!ain.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        android.renderscript.Type t0, t1;
        t0 = ain.getType();
        t1 = aout.getType();
        // Shapes must match exactly. For example, 640x480 in and 640x479 out throws because getY
        // differs, even though the elements match.
        if ((((((t0.getCount() != t1.getCount()) || (t0.getX() != t1.getX())) || (t0.getY() != t1.getY())) || (t0.getZ() != t1.getZ())) || (t0.hasFaces() != t1.hasFaces())) || (t0.hasMipmaps() != t1.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Runs the kernel with no launch options, covering every cell of the allocations.
        forEach(mExportForEachIdx_root, ain, aout, null);
        return;
    }

}
