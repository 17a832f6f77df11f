/*
 * Starts OneSignal push handling once, when the app process is created.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.gcm;

import android.support.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
       // There is no location prompt, notifications are shown even while the app is in front, and
       // the device is unsubscribed when notifications are turned off.
       OneSignal.startInit(this).autoPromptLocation(false)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .filterOtherGCMReceivers(true)
                .init();

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
