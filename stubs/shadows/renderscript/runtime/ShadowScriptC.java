/*
 * Stand-in for Android's RenderScript runtime under Robolectric: no compiled script is loaded, so
 * constructing a ScriptC_* wrapper succeeds and its kernel comes from Kernels.
 */
package renderscript.runtime;

import android.content.res.Resources;
import android.renderscript.RenderScript;
import android.renderscript.ScriptC;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ScriptC.class)
public class ShadowScriptC extends ShadowScript {

    @Implementation
    protected void __constructor__(RenderScript rs, Resources resources, int resourceID) {
    }
}
