/*
 * Plain holder filled field by field through setters; appName, appUrl and appImage can be read
 * back, while banner and packagename are only ever set.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model;

/**
 * One promoted app of the splash or exit list.
 */
public class AppList {
    /**
     * All fields start null until a setter runs, and no setter checks its input.
     */
    private String appName;
    private String appUrl;
    private String appImage;
    private String banner;
    private String packagename;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
