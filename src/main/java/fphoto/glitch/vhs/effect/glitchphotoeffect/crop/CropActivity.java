/*
 * Lets the user crop, turn, flip and tilt the editor's image before handing it back. onCreate
 * wires every toolbar view to onClick and wires the arc bar to the shared tilt field rotatation.
 * onClick sends each tool to the crop widget and repaints the toolbar so that only the chosen tool
 * stays highlighted. Done takes the crop window from the widget, turns it by the tilt in
 * RotateBitmap and stores the result for the caller; reset reloads the source and sets the tilt
 * back to zero. The views are held in static fields, so the static rotateImage only works after
 * onCreate has run.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.marcinmoskala.arcseekbar.ProgressListener;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import fphoto.glitch.vhs.effect.glitchphotoeffect.GlitchMainActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.R;

/**
 * Crop screen. It loads GlitchMainActivity.cropbitmap and, on done, leaves the cropped result in
 * the static field croppedBitmap. Back and done both return RESULT_OK; back clears it.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are static so the static rotateImage can reach them. Each onCreate replaces them with
     * the views of the new instance.
     */
    private static CropImageView cropImageView;
    private static ImageView imgview;
    public static Bitmap croppedBitmap;
    private String savePath;

    private TextView iv_back, iv_done, reset;
    private ArcSeekBar rotate_bar;
    private LinearLayout rotate, lrotate, flip, vflip, crop, size_1_1, size_3_4, size_4_3, size_16_9, size_9_16;
    private CropImageOptions mOptions;

    private TextView trotate, tlrotate, tflip, tvflip,tfree, t_1_1, t_4_3,t_3_4,t_16_9,t_9_16;

    private ImageView irotate, ilrotate, iflip, ivflip, ifree, i_1_1, i_4_3, i_3_4, i_16_9, i_9_16;

    private float angle=0;
    private static Matrix matrix = null;
    private static final float MIN_ZOOM=1.0f,MAX_ZOOM=1.0f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    /**
     * Tilt in whole degrees. It starts at 0, is set by the arc bar, is zeroed by reset and is
     * applied to the crop by done.
     */
    int rotatation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen with no title bar. requestWindowFeature has to come before setContentView,
        // or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);

        savePath = getIntent().getStringExtra("savePath");
        cropImageView = findViewById(R.id.cropImageView);
        imgview = findViewById(R.id.imgview);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_done = findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);

        rotate = findViewById(R.id.rotate);
        rotate.setOnClickListener(this);

        lrotate = findViewById(R.id.lrotate);
        lrotate.setOnClickListener(this);

        flip = findViewById(R.id.flip);
        flip.setOnClickListener(this);

        vflip = findViewById(R.id.vflip);
        vflip.setOnClickListener(this);

        crop = findViewById(R.id.crop);
        crop.setOnClickListener(this);

        size_1_1 = findViewById(R.id.size_1_1);
        size_1_1.setOnClickListener(this);

        size_4_3 = findViewById(R.id.size_4_3);
        size_4_3.setOnClickListener(this);

        size_3_4 = findViewById(R.id.size_3_4);
        size_3_4.setOnClickListener(this);

        size_16_9 = findViewById(R.id.size_16_9);
        size_16_9.setOnClickListener(this);

        size_9_16 = findViewById(R.id.size_9_16);
        size_9_16.setOnClickListener(this);

        reset = findViewById(R.id.reset);
        reset.setOnClickListener(this);

        rotate_bar = findViewById(R.id.rotate_bar);
        // Progress is centred on 50. Every branch sets the tilt to progress minus 50, so 50 gives
        // 0°, 80 gives 30° and 20 gives -30°. setRotation tilts the whole view, not the image
        // inside the crop widget; done turns the cropped result by the same tilt.
        rotate_bar.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                angle = (float)(i);
                if (i == 50) {
                    rotatation = 0;
                    cropImageView.setRotation(rotatation);
                } else if (i > 50) {
                    rotatation = i - 50;
                    cropImageView.setRotation(rotatation);
                } else {
                    rotatation = (i - 50);
                    cropImageView.setRotation(rotatation);

                }
            }
        });

        // Shows the editor's static bitmap. Reset reloads it from the same field, so the editor
        // has to fill that field before starting this screen.
        cropImageView.setImageBitmap(GlitchMainActivity.cropbitmap);

        irotate = findViewById(R.id.irotate);
        ilrotate = findViewById(R.id.ilrotate);
        iflip = findViewById(R.id.iflip);
        ivflip = findViewById(R.id.ivflip);
        ifree = findViewById(R.id.ifree);
        i_1_1 = findViewById(R.id.i_1_1);
        i_4_3 = findViewById(R.id.i_4_3);
        i_3_4 = findViewById(R.id.i_3_4);
        i_16_9 = findViewById(R.id.i_16_9);
        i_9_16 = findViewById(R.id.i_9_16);

        trotate = findViewById(R.id.trotate);
        tlrotate = findViewById(R.id.tlrotate);
        tvflip = findViewById(R.id.tvflip);
        tflip = findViewById(R.id.tflip);
        tfree = findViewById(R.id.tfree);
        t_1_1 = findViewById(R.id.t_1_1);
        t_4_3 = findViewById(R.id.t_4_3);
        t_3_4 = findViewById(R.id.t_3_4);
        t_16_9 = findViewById(R.id.t_16_9);
        t_9_16 = findViewById(R.id.t_9_16);

        // The free-crop tool starts highlighted, and reset puts the highlight back on it.
        ifree.setColorFilter(getResources().getColor(R.color.lightpink));
        tfree.setTextColor(getResources().getColor(R.color.lightpink));
    }

    /**
     * Builds a fresh matrix on each call, so angles do not add up: calling with 30 and then 45
     * leaves 45°. postRotate without a pivot turns around the view's top-left corner. It acts on
     * imgview, not on the crop widget.
     */
    public static void rotateImage(float angle) {
        matrix = new Matrix();
        matrix.postRotate(angle);
        imgview.setScaleType(ImageView.ScaleType.MATRIX);
        imgview.setImageMatrix(matrix);
        imgview.invalidate();

    }

    @Override
    public void onClick(View view) {
        // Every case first calls callcolor and callicon to put all labels and icons back to their
        // plain colours, then tints the chosen one. Doing it in the other order would wipe out the
        // new highlight.
        switch (view.getId()) {
            case R.id.iv_back:
                callcolor();
                callicon();
                // Back is tinted just before onBackPressed finishes the screen.
                iv_back.setTextColor(getResources().getColor(R.color.colorAccent));
                onBackPressed();
                break;
            case R.id.iv_done:
                callcolor();
                callicon();
                iv_done.setTextColor(getResources().getColor(R.color.colorAccent));
                // The result reflects the crop window, any library rotations or flips and the tilt;
                // callers read it from the static field croppedBitmap after RESULT_OK.
                croppedBitmap = RotateBitmap(cropImageView.getCroppedImage(), rotatation);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.reset:
                callcolor();
                callicon();
                ifree.setColorFilter(getResources().getColor(R.color.lightpink));
                tfree.setTextColor(getResources().getColor(R.color.lightpink));
                // Reset restores the source bitmap, the full crop window, a free ratio and a zero
                // tilt.
                cropImageView.setImageBitmap(GlitchMainActivity.cropbitmap);
                cropImageView.resetCropRect();
                cropImageView.clearAspectRatio();
                rotatation = 0;
                cropImageView.setRotation(rotatation);
                break;
            case R.id.rotate:
                callcolor();
                callicon();
                irotate.setColorFilter(getResources().getColor(R.color.lightpink));
                trotate.setTextColor(getResources().getColor(R.color.lightpink));
                // Turns the image inside the crop widget by 90°. This differs from the tilt, which
                // turns the whole view; lrotate passes -90 to turn the other way.
                cropImageView.rotateImage(90);
                break;
            case R.id.lrotate:
                callcolor();
                callicon();
                ilrotate.setColorFilter(getResources().getColor(R.color.lightpink));
                tlrotate.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.rotateImage(-90);
                break;
            case R.id.flip:
                callcolor();
                callicon();
                iflip.setColorFilter(getResources().getColor(R.color.lightpink));
                tflip.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.flipImageHorizontally();
                break;
            case R.id.vflip:
                callcolor();
                callicon();
                ivflip.setColorFilter(getResources().getColor(R.color.lightpink));
                tvflip.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.flipImageVertically();
                break;
            case R.id.crop:
                callcolor();
                callicon();
                ifree.setColorFilter(getResources().getColor(R.color.lightpink));
                tfree.setTextColor(getResources().getColor(R.color.lightpink));
                // Free crop: clears any fixed ratio so the window can be dragged to any shape.
                cropImageView.clearAspectRatio();
                break;
            case R.id.size_1_1:
                callcolor();
                callicon();
                i_1_1.setColorFilter(getResources().getColor(R.color.lightpink));
                t_1_1.setTextColor(getResources().getColor(R.color.lightpink));
                // Locks the crop window to width:height. With the 4:3 case below, a window 400
                // pixels wide is 300 pixels high.
                cropImageView.setAspectRatio(1, 1);
                break;
            case R.id.size_4_3:
                callcolor();
                callicon();
                i_4_3.setColorFilter(getResources().getColor(R.color.lightpink));
                t_4_3.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.setAspectRatio(4, 3);
                break;
            case R.id.size_3_4:
                callcolor();
                callicon();
                i_3_4.setColorFilter(getResources().getColor(R.color.lightpink));
                t_3_4.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.setAspectRatio(3, 4);
                break;
            case R.id.size_16_9:
                callcolor();
                callicon();
                i_16_9.setColorFilter(getResources().getColor(R.color.lightpink));
                t_16_9.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.setAspectRatio(16, 9);
                break;
            case R.id.size_9_16:
                callcolor();
                callicon();
                i_9_16.setColorFilter(getResources().getColor(R.color.lightpink));
                t_9_16.setTextColor(getResources().getColor(R.color.lightpink));
                cropImageView.setAspectRatio(9, 16);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so it clears croppedBitmap: the editor takes a non-null
        // croppedBitmap as a crop made.
        croppedBitmap = null;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Turns the whole bitmap about its origin. createBitmap enlarges the result to hold the turned
     * corners, so a 100×100 crop at 30° comes out about 137×137, with the corners outside the
     * image left empty. Passing true filters the result so the edges are smoothed. At 0° Android
     * may return the source bitmap itself.
     */
    public Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Resets back and done to the text colour and all ten tool labels to the icon colour. It pairs
     * with callicon, which does the same for the tool images.
     */
    private void callcolor()
    {
        iv_back.setTextColor(getResources().getColor(R.color.text));
        iv_done.setTextColor(getResources().getColor(R.color.text));
        trotate.setTextColor(getResources().getColor(R.color.icon));
        tlrotate.setTextColor(getResources().getColor(R.color.icon));
        tflip.setTextColor(getResources().getColor(R.color.icon));
        tvflip.setTextColor(getResources().getColor(R.color.icon));
        tfree.setTextColor(getResources().getColor(R.color.icon));
        t_1_1.setTextColor(getResources().getColor(R.color.icon));
        t_4_3.setTextColor(getResources().getColor(R.color.icon));
        t_3_4.setTextColor(getResources().getColor(R.color.icon));
        t_16_9.setTextColor(getResources().getColor(R.color.icon));
        t_9_16.setTextColor(getResources().getColor(R.color.icon));
    }

    /**
     * Sets the tint of all ten tool images back to the icon colour. Back and done are text only,
     * so they are not touched here.
     */
    private void callicon()
    {
        irotate.setColorFilter(getResources().getColor(R.color.icon));
        ilrotate.setColorFilter(getResources().getColor(R.color.icon));
        iflip.setColorFilter(getResources().getColor(R.color.icon));
        ivflip.setColorFilter(getResources().getColor(R.color.icon));
        ifree.setColorFilter(getResources().getColor(R.color.icon));
        i_1_1.setColorFilter(getResources().getColor(R.color.icon));
        i_4_3.setColorFilter(getResources().getColor(R.color.icon));
        i_3_4.setColorFilter(getResources().getColor(R.color.icon));
        i_16_9.setColorFilter(getResources().getColor(R.color.icon));
        i_9_16.setColorFilter(getResources().getColor(R.color.icon));
    }
}
