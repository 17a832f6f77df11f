/*
 * Default sticker categories; each name is also an asset folder.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

public class Constant {
    public static String[] default_cat_name=new String[]{"Glitch","Pink","Text","Emoji"};
}
