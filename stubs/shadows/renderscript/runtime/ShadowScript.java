/*
 * Stand-in for Android's RenderScript runtime under Robolectric: a script keeps its globals by the
 * slot numbers that the ScriptC_* wrappers use, and forEach runs the script's kernel (Kernels)
 * over every cell.
 */
package renderscript.runtime;

import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.FieldPacker;
import android.renderscript.Script;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Script.class)
public class ShadowScript {
    @RealObject
    private Script realScript;
    private final Map<Integer, Object> globals = new HashMap<>();

    @Implementation
    protected void setVar(int index, int v) {
        globals.put(index, v);
    }

    @Implementation
    protected void setVar(int index, float v) {
        globals.put(index, v);
    }

    @Implementation
    protected void setVar(int index, BaseObj o) {
        globals.put(index, o);
    }

    @Implementation
    protected void bindAllocation(Allocation va, int slot) {
        globals.put(slot, va);
    }

    @Implementation
    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v) {
        new Kernels(globals, ShadowAllocation.cells(ain), ShadowAllocation.cells(aout), ain.getType().getX())
                .run(realScript.getClass().getSimpleName());
    }
}
