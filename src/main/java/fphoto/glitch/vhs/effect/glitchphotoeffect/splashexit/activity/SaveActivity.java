/*
 * Reads the image path from the launching intent, decodes it into the preview and wires the two
 * buttons. Home routes through onBackPressed, so both ways out set the same result before
 * finishing.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

/**
 * Shows the image at "savePath" and shares it. Home and back return RESULT_OK, which closes the
 * editor that opened this screen.
 */
public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        // Kept in a field because the share click reuses the same path.
        savePath = getIntent().getStringExtra("savePath");
        ((ImageView) findViewById(R.id.ivSaved)).setImageBitmap(BitmapFactory.decodeFile(savePath));
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                Common.shareImage(this, savePath);
                break;
            case R.id.btnHome:
                // Delegating here keeps Home and the system back key on one exit path.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
