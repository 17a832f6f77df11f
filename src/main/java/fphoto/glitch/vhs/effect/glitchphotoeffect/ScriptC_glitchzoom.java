/*
 * Wraps the compiled RenderScript kernel stored as the raw resource glitchzoom, with the same
 * shape of API as the glitchimage wrapper plus a height global. Setters write each value into the
 * script by slot index and then cache it, and getters return only the cache. bind_wavearea
 * attaches an allocation whose length is supplied separately through set_wavearealength.
 * forEach_root checks that input and output are U8_4 allocations of the same shape, then launches
 * the root kernel, which sees the globals set before the call.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.content.res.Resources;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

public class ScriptC_glitchzoom extends ScriptC {
    private static final String resourceName = "glitchzoom";
    /**
     * Indices follow this script's export order. Because height sits at slot 8, wavearea and every
     * later global are one slot higher than in the glitchimage wrapper (wavearea is 9 here and 8
     * there), so the two wrappers' indices are not interchangeable.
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
    private static final int mExportVarIdx_height = 8;
    private int mExportVar_height;
    private static final int mExportVarIdx_wavearea = 9;
    private android.renderscript.Allocation mExportVar_wavearea;
    private static final int mExportVarIdx_wavearealength = 10;
    private int mExportVar_wavearealength;
    private static final int mExportVarIdx_brightness = 11;
    private float mExportVar_brightness;
    private static final int mExportVarIdx_contrast = 12;
    private float mExportVar_contrast;
    private static final int mExportVarIdx_saturation = 13;
    private float mExportVar_saturation;
    private static final int mExportVarIdx_sat_only = 14;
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
    /**
     * Kernel slot for root in this script's export table, passed to forEach.
     */
    private static final int mExportForEachIdx_root = 0;

    public  ScriptC_glitchzoom(RenderScript rs) {
        // Resolves the raw resource glitchzoom by name in the application package. getIdentifier
        // returns 0 when it is absent.
        this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier(resourceName, "raw", rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_glitchzoom(RenderScript rs, Resources resources, int resID) {
        super(rs,resources,resID);
        allocationElement = Element.ALLOCATION(rs);
        scriptElement = Element.SCRIPT(rs);
        i32Element = Element.I32(rs);
        f32Element = Element.F32(rs);
        // Caches sat_only as 0 without writing it to the script, so get_sat_only reports 0 until
        // set_sat_only is called.
        mExportVar_sat_only = 0;
        u8_4Element = Element.U8_4(rs);
        return;
    }

    /**
     * Synchronized on this wrapper. The native setVar runs before the field assignment, so a
     * throwing setVar leaves the cached input unchanged.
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
     * height is forwarded as given and is not checked against the Y dimension of the allocations
     * passed to forEach_root.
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
     * Binds rather than copies: v becomes the storage behind the wavearea pointer global, and null
     * clears the binding.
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
     * The length is a plain int. Nothing here checks it against the bound allocation, so the
     * caller must keep the two in step.
     */
    public synchronized void set_wavearealength(int v) {
        setVar(mExportVarIdx_wavearealength, v);
        mExportVar_wavearealength = v;
        return;
    }

    public int get_wavearealength() {
        return mExportVar_wavearealength;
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

    /**
     * saturation and sat_only are independent globals, and setting one does not touch the other.
     */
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
        // Each allocation's element must be compatible with U8_4. A mismatch on either side throws
        // RSRuntimeException before any work is queued.
        if (!ain.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.getType().getElement().isCompatible(u8_4Element)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        android.renderscript.Type t0, t1;
        t0 = ain.getType();
        t1 = aout.getType();
        // Count, X, Y, Z, faces and mipmaps must all agree. For example, 800x600 in and 800x600
        // out passes, while 800x600 in and 400x300 out throws because X and Y differ.
        if ((((((t0.getCount() != t1.getCount()) || (t0.getX() != t1.getX())) || (t0.getY() != t1.getY())) || (t0.getZ() != t1.getZ())) || (t0.hasFaces() != t1.hasFaces())) || (t0.hasMipmaps() != t1.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // No launch options are passed, so the kernel covers every cell of the allocations.
        forEach(mExportForEachIdx_root, ain, aout, null);
        return;
    }

}
