/*
 * Stand-in for the four compiled RenderScript scripts: the root kernel of each, reading its
 * globals by the export order of its ScriptC_* wrapper. Cells are ARGB ints; a read outside the
 * picture is kept inside it.
 */
package renderscript.runtime;

import android.renderscript.Allocation;

import java.util.Map;

final class Kernels {
    private final Map<Integer, Object> globals;
    private final int[] in;
    private final int[] out;
    private final int width;
    private final int height;

    Kernels(Map<Integer, Object> globals, int[] in, int[] out, int width) {
        this.globals = globals;
        this.in = in;
        this.out = out;
        this.width = width;
        this.height = in.length / width;
    }

    void run(String script) {
        switch (script) {
            case "ScriptC_glitchimage":
                glitch(8, 9, 10, 11, false);
                break;
            case "ScriptC_glitchzoom":
                glitch(9, 10, 11, 12, true);
                break;
            case "ScriptC_glitchthree":
                three();
                break;
            case "ScriptC_saturation":
                grey();
                break;
            default:
                throw new IllegalArgumentException("No kernel for " + script);
        }
    }

    private int integer(int slot) {
        Object value = globals.get(slot);
        return value == null ? 0 : ((Number) value).intValue();
    }

    private float real(int slot) {
        Object value = globals.get(slot);
        return value == null ? 0 : ((Number) value).floatValue();
    }

    private int[] ints(int slot) {
        return ShadowAllocation.cells((Allocation) globals.get(slot));
    }

    private int pixel(int x, int y) {
        return in[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
    }

    /** Brightness added, then contrast as a factor about mid-grey, clamped. */
    private static int tone(int channel, float brightness, float contrast) {
        float v = ((channel / 255f + brightness) - 0.5f) * contrast + 0.5f;
        return Math.round(Math.max(0, Math.min(1, v)) * 255);
    }

    private void write(int index, int alpha, int r, int g, int b, float brightness, float contrast) {
        out[index] = alpha << 24 | tone(r, brightness, contrast) << 16 | tone(g, brightness, contrast) << 8 | tone(b, brightness, contrast);
    }

    /**
     * glitchimage and glitchzoom (globals rgbshift 3, rshift 4, gshift 5, bshift 6, then the wave
     * area, its length, brightness and contrast at the given slots). A pixel in a band's rows
     * (top inclusive, bottom exclusive) and left of its right edge is read rgbshift columns to the
     * left, after, for the zoom, a 2x zoom about the band's centre. Each channel is then read its
     * own shift further along.
     */
    private void glitch(int waveSlot, int lengthSlot, int brightnessSlot, int contrastSlot, boolean zoom) {
        int rgbshift = integer(3);
        int rshift = integer(4);
        int gshift = integer(5);
        int bshift = integer(6);
        int[] wave = ints(waveSlot);
        int length = Math.min(integer(lengthSlot), wave.length);
        float brightness = real(brightnessSlot);
        float contrast = real(contrastSlot);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = x;
                int sy = y;
                for (int i = 0; i + 2 < length; i += 3) {
                    if (y >= wave[i] && y < wave[i + 1] && x < wave[i + 2]) {
                        if (zoom) {
                            sx = wave[i + 2] / 2 + (x - wave[i + 2] / 2) / 2;
                            sy = (wave[i] + wave[i + 1]) / 2 + (y - (wave[i] + wave[i + 1]) / 2) / 2;
                        }
                        sx -= rgbshift;
                        break;
                    }
                }
                write(y * width + x, pixel(sx, sy) >>> 24, pixel(sx + rshift, sy) >> 16 & 255,
                        pixel(sx + gshift, sy) >> 8 & 255, pixel(sx + bshift, sy) & 255, brightness, contrast);
            }
        }
    }

    /**
     * glitchthree (rgbshift 3, waveShift 4, area 7, arealength 8, brightness 9, contrast 10): the
     * row bands of area (first and last row, both inclusive) are torn by waveShift, the first to
     * the right, the next to the left and so on; red is read rgbshift columns right, blue left.
     */
    private void three() {
        int rgbshift = integer(3);
        int waveShift = integer(4);
        int[] area = ints(7);
        int length = Math.min(integer(8), area.length);
        float brightness = real(9);
        float contrast = real(10);
        for (int y = 0; y < height; y++) {
            int shift = 0;
            for (int i = 0; i + 1 < length; i += 2) {
                if (y >= area[i] && y <= area[i + 1]) {
                    shift = i % 4 == 0 ? waveShift : -waveShift;
                    break;
                }
            }
            for (int x = 0; x < width; x++) {
                int sx = x - shift;
                write(y * width + x, pixel(sx, y) >>> 24, pixel(sx + rgbshift, y) >> 16 & 255,
                        pixel(sx, y) >> 8 & 255, pixel(sx - rgbshift, y) & 255, brightness, contrast);
            }
        }
    }

    /** saturation: the grey picture, by the luma weights 0.299, 0.587 and 0.114. */
    private void grey() {
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            int l = Math.round(0.299f * (p >> 16 & 255) + 0.587f * (p >> 8 & 255) + 0.114f * (p & 255));
            out[i] = p & 0xFF000000 | l << 16 | l << 8 | l;
        }
    }
}
