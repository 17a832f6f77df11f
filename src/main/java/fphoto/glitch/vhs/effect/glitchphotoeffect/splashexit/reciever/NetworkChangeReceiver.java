/*
 * Forwards each received broadcast to `setNetworkdetail` on the activity given at construction,
 * but only when that activity is a `SplashActivity` or an `ExitActivity`. With the no-argument
 * constructor the stored context is `null`, so `onReceive` does nothing.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.ExitActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;
    public NetworkChangeReceiver(Context context) {
        this.context =context;
    }
    public NetworkChangeReceiver() {
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Uses the context stored at construction, not the one passed to `onReceive`, because only
        // that context can be one of the two activities.
        if(this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkdetail();
        }else if(this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
    }
}
