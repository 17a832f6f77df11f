/*
 * Describes one sticker tab: its title, its source (a folder path, or "0" for asset tabs), and its
 * sticker paths. It is `Serializable` so the whole tab list can be put into a fragment `Bundle`.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.sticker;

import java.io.Serializable;
import java.util.ArrayList;

public class TabData implements Serializable {
    public String foldername;
    public String tabpath;
    /**
     * Declared as `ArrayList` rather than `List` so it stays serializable inside the `Bundle`.
     */
    ArrayList<String> stickerpath;

    @Override
    public String toString() {
        return "TabData{" +
                "foldername='" + foldername + '\'' +
                ", tabpath='" + tabpath + '\'' +
                ", stickerpath=" + stickerpath +
                '}';
    }

    public TabData() {
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getTabpath() {
        return tabpath;
    }

    public void setTabpath(String tabpath) {
        this.tabpath = tabpath;
    }

    public ArrayList<String> getStickerpath() {
        return stickerpath;
    }

    public void setStickerpath(ArrayList<String> stickerpath) {
        this.stickerpath = stickerpath;
    }
}
