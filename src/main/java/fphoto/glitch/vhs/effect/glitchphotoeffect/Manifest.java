/*
 * Holds the app-scoped C2D_MESSAGE permission name as a String constant.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "fphoto.glitch.vhs.effect.glitchphotoeffect.permission.C2D_MESSAGE";

    }
}
