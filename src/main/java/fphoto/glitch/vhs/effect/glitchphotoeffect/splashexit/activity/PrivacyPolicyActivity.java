/*
 * Loads whatever URL Common.privacyPolicy holds at creation into the layout's WebView; Common
 * declares that field with an empty string as its starting value.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

/**
 * Shows the privacy policy page that app_data named.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((WebView) findViewById(R.id.webView)).loadUrl(Common.privacyPolicy);
    }
}
