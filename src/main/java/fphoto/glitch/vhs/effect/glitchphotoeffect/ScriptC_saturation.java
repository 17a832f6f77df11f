/*
 * Wraps a RenderScript script loaded from the raw resource named "saturation" and exposes its
 * globals to Java. Each setter writes one global into the script by its fixed slot index through
 * setVar, and keeps a Java copy that the matching getter returns. The wavearea buffer is bound to
 * the script rather than copied. forEach_root checks that input and output both hold four unsigned
 * bytes per cell and have the same shape, then launches kernel slot 0. The values set before that
 * call are the ones in the script when it runs.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.content.res.Resources;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public class ScriptC_saturation extends ScriptC {
    private static final String __rs_resource_name = "saturation";
    // Constructor
    public  ScriptC_saturation(RenderScript rs) {
        // The resource id is looked up by name at run time under raw in the app's own package;
        // Resources.getIdentifier returns 0 when no such resource exists.
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw",
                 rs.getApplicationContext().getPackageName()));
    }

    public  ScriptC_saturation(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // The elements are created once per instance against this RenderScript context. Only
        // __U8_4 takes part in the checks in forEach_root.
        __ALLOCATION = Element.ALLOCATION(rs);
        __SCRIPT = Element.SCRIPT(rs);
        __I32 = Element.I32(rs);
        __F32 = Element.F32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __SCRIPT;
    private Element __I32;
    private Element __F32;
    private Element __U8_4;
    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_SCRIPT;
    private FieldPacker __rs_fp_I32;
    private FieldPacker __rs_fp_F32;
    /**
     * setVar and bindAllocation address globals by number only, so slot indices 0 to 9 must match
     * the order of the globals in the script.
     */
    private final static int mExportVarIdx_gIn = 0;
    /**
     * This is a Java-side copy only. get_gIn returns the last value passed to set_gIn, or null
     * before any call, and never reads back from the script.
     */
    private Allocation mExportVar_gIn;
    /**
     * Synchronized, so the write into the script and the cached copy change together under this
     * instance's lock. The getters take no lock.
     */
    public synchronized void set_gIn(Allocation v) {
        setVar(mExportVarIdx_gIn, v);
        mExportVar_gIn = v;
    }

    public Allocation get_gIn() {
        return mExportVar_gIn;
    }

    private final static int mExportVarIdx_gOut = 1;
    private Allocation mExportVar_gOut;
    public synchronized void set_gOut(Allocation v) {
        setVar(mExportVarIdx_gOut, v);
        mExportVar_gOut = v;
    }

    public Allocation get_gOut() {
        return mExportVar_gOut;
    }

    private final static int mExportVarIdx_gScript = 2;
    private Script mExportVar_gScript;
    public synchronized void set_gScript(Script v) {
        setVar(mExportVarIdx_gScript, v);
        mExportVar_gScript = v;
    }

    public Script get_gScript() {
        return mExportVar_gScript;
    }

    private final static int mExportVarIdx_rgbshift = 3;
    private int mExportVar_rgbshift;
    public synchronized void set_rgbshift(int v) {
        setVar(mExportVarIdx_rgbshift, v);
        mExportVar_rgbshift = v;
    }

    public int get_rgbshift() {
        return mExportVar_rgbshift;
    }

    private final static int mExportVarIdx_width = 4;
    private int mExportVar_width;
    public synchronized void set_width(int v) {
        setVar(mExportVarIdx_width, v);
        mExportVar_width = v;
    }

    public int get_width() {
        return mExportVar_width;
    }

    private final static int mExportVarIdx_wavearea = 5;
    private Allocation mExportVar_wavearea;
    /**
     * Binds the allocation to the script as a pointer global, so the script uses that buffer
     * itself instead of a copied value. Unlike the setters, this method is not synchronized.
     */
    public void bind_wavearea(Allocation v) {
        mExportVar_wavearea = v;
        if (v == null) bindAllocation(null, mExportVarIdx_wavearea);
        else bindAllocation(v, mExportVarIdx_wavearea);
    }

    public Allocation get_wavearea() {
        return mExportVar_wavearea;
    }

    private final static int mExportVarIdx_wavearealength = 6;
    private int mExportVar_wavearealength;
    public synchronized void set_wavearealength(int v) {
        setVar(mExportVarIdx_wavearealength, v);
        mExportVar_wavearealength = v;
    }

    public int get_wavearealength() {
        return mExportVar_wavearealength;
    }

    private final static int mExportVarIdx_brightness = 7;
    private float mExportVar_brightness;
    public synchronized void set_brightness(float v) {
        setVar(mExportVarIdx_brightness, v);
        mExportVar_brightness = v;
    }

    public float get_brightness() {
        return mExportVar_brightness;
    }

    private final static int mExportVarIdx_contrast = 8;
    private float mExportVar_contrast;
    public synchronized void set_contrast(float v) {
        setVar(mExportVarIdx_contrast, v);
        mExportVar_contrast = v;
    }

    public float get_contrast() {
        return mExportVar_contrast;
    }

    private final static int mExportVarIdx_saturation = 9;
    private float mExportVar_saturation;
    public synchronized void set_saturation(float v) {
        setVar(mExportVarIdx_saturation, v);
        mExportVar_saturation = v;
    }

    public float get_saturation() {
        return mExportVar_saturation;
    }

    private final static int mExportForEachIdx_root = 0;
    /**
     * Both allocations must be non-null, because their types are read first. Any failing check
     * throws before the kernel runs.
     */
    public void forEach_root(Allocation ain, Allocation aout) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check ain and aout
        Type ainType = ain.getType();
        Type aoutType = aout.getType();
        // Shapes must match exactly. A 640×480 input needs a 640×480 output with the same cell
        // count, the same Z size and the same faces and mipmaps flags.
        if ((ainType.getCount() != aoutType.getCount()) ||
            (ainType.getX() != aoutType.getX()) ||
            (ainType.getY() != aoutType.getY()) ||
            (ainType.getZ() != aoutType.getZ()) ||
            (ainType.hasFaces() != aoutType.hasFaces()) ||
            (ainType.hasMipmaps() != aoutType.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // Runs kernel slot 0 over the cells of ain and writes into aout. The null means no extra
        // user data is packed for the launch.
        forEach(mExportForEachIdx_root, ain, aout, null);
    }

}
