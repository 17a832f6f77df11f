/*
 * Stand-in for Android's RenderScript runtime under Robolectric, where allocations hold no data:
 * each allocation keeps its cells here, one int each (ARGB for pixels, the value for I32).
 */
package renderscript.runtime;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(Allocation.class)
public class ShadowAllocation {
    @RealObject
    private Allocation realAllocation;
    /** Where the first byte of a pixel in memory sits in an ARGB int: 16 (red) or 0 (blue). */
    private static int firstByteShift = -1;
    private int[] cells;

    static int[] cells(Allocation allocation) {
        ShadowAllocation shadow = Shadow.extract(allocation);
        if (shadow.cells == null) {
            shadow.cells = new int[allocation.getType().getCount()];
        }
        return shadow.cells;
    }

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage) {
        Allocation allocation = reflector(AllocationReflector.class).createFromBitmap(rs, b, mips, usage);
        int[] pixels = cells(allocation);
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return allocation;
    }

    @Implementation
    protected void copyFrom(int[] d) {
        System.arraycopy(d, 0, cells(realAllocation), 0, d.length);
    }

    /**
     * Writes the cells in the bitmap's own memory layout: premultiplied, in the byte order that the
     * host's graphics library uses (RGBA on devices, BGRA on some hosts), which a probe tells.
     * Written this way, as RenderScript does, even an immutable bitmap takes the result.
     */
    @Implementation
    protected void copyTo(Bitmap b) {
        if (firstByteShift < 0) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.setPixel(0, 0, 0xFFFF0000);
            ByteBuffer order = ByteBuffer.allocate(4);
            probe.copyPixelsToBuffer(order);
            firstByteShift = order.get(0) == (byte) 0xFF ? 16 : 0;
        }
        int first = firstByteShift;
        int[] pixels = cells(realAllocation);
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        for (int p : pixels) {
            int a = p >>> 24;
            buffer.put((byte) ((p >> first & 255) * a / 255)).put((byte) ((p >> 8 & 255) * a / 255))
                    .put((byte) ((p >> (16 - first) & 255) * a / 255)).put((byte) a);
        }
        buffer.rewind();
        b.copyPixelsFromBuffer(buffer);
    }

    @ForType(Allocation.class)
    interface AllocationReflector {
        @Static
        @Direct
        Allocation createFromBitmap(RenderScript rs, Bitmap b, Allocation.MipmapControl mips, int usage);
    }
}
