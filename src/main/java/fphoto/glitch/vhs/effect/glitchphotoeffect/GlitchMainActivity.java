/*
 * Edits a single photo: it decodes the image at the path given in the "uri" extra, shrinks it into
 * a preview that fits the viewport, and redraws that preview through one of three filter objects
 * (plus an optional grayscale pass) each time a filter button is tapped or one of six arc seek
 * bars moves. Stickers are added as children of viewPort, and a frame overlay can be shown with
 * it. Preview setup waits for both the decode in onCreate and the viewport's layout; checkDone
 * adds their flags in isDone and, once they sum to 3, runs convertBitmap, makeSample and
 * applyChange in that order. The onClick handlers swap which panels, bars and highlights show,
 * keeping snapshots of the bar values in current to current5 that backtoo writes back. Crop and
 * save both render viewPort's drawing cache to JPEG files; crop and sticker results return through
 * onActivityResult and static fields, and a finished save opens SaveActivity and then closes this
 * screen with RESULT_OK.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.marcinmoskala.arcseekbar.ProgressListener;
import com.u.securekeys.SecureEnvironment;

import fphoto.glitch.vhs.effect.glitchphotoeffect.bitmap.BitmapProcessing;
import fphoto.glitch.vhs.effect.glitchphotoeffect.crop.CropActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchImageProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchSaturationProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchThreeProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.renderscriptadapter.GlitchZoomProcess;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity.SaveActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;
import fphoto.glitch.vhs.effect.glitchphotoeffect.sticker.DisplayUtil;
import fphoto.glitch.vhs.effect.glitchphotoeffect.sticker.StickerActivity;
import fphoto.glitch.vhs.effect.glitchphotoeffect.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

public class GlitchMainActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Trimmed render of viewPort used for cropping; CropPhoto sets it from the capture file and
     * onActivityResult passes it through CropBitmapTransparency again. Being static, it outlives
     * this activity instance.
     */
    public static Bitmap cropbitmap = null;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches it to
     * resume clickSave. It shares the value 102 with the SaveActivity request, but the two arrive
     * through different callbacks.
     */
    private static final int PERMISSION_WRITE_STORAGE_FOR_SDK_M = 102;
    /**
     * Path of the source photo as passed in the "uri" extra; makeSrcBitmap decodes it again at
     * full size.
     */
    String filePath;
    /**
     * When true, glitchIt runs the grayscale pass before the channel filter; the wr, wg and wb
     * buttons set it and the other nine filter buttons clear it.
     */
    private boolean BWEnabled;
    private LinearLayout advanceSetting;
    private TextView apply;
    ArcSeekBar brightnessSeek;
    private LinearLayout brightnessSetting;
    private LinearLayout buttonAdvance;
    private LinearLayout buttonBrightness;
    private LinearLayout buttonCrop;
    private LinearLayout buttonFilter;
    private LinearLayout buttonFrames;
    private LinearLayout buttonSticker;
    ImageView button_b;
    ImageView button_bb;
    ImageView button_g;
    ImageView button_gg;
    ImageView button_gt1;
    ImageView button_r;
    ImageView button_rr;
    ImageView button_wb;
    ImageView button_wg;
    ImageView button_wr;
    ImageView button_zoom1;
    ImageView button_zoom2;
    ArcSeekBar contrastSeek;
    private LinearLayout contrasts;
    private LinearLayout controls;
    private float dptopx;
    private ImageView f1;
    private ImageView f10;
    private ImageView f11;
    private ImageView f12;
    private ImageView f2;
    private ImageView f3;
    private ImageView f4;
    private ImageView f5;
    private ImageView f6;
    private ImageView f7;
    private ImageView f8;
    private ImageView f9;
    /**
     * Selects the filter in glitchIt: "gt1" goes to gtp, "zoom1" and "zoom2" to gzp, and r, g, b,
     * rr, gg and bb to gip. makeSample changes it while drawing previews and leaves it at "r".
     */
    String filterType = "r";
    private boolean getReward = false;
    private GlitchImageProcess gip;
    private GlitchSaturationProcess gsp;
    private GlitchThreeProcess gtp;
    private GlitchZoomProcess gzp;
    private int height;
    private HorizontalFrameThumbAdapter horizontalAdapter;
    private ImageView iadjust;
    private ImageView ibright;
    private ImageView ibrightness;
    private ImageView icontrasts;
    private ImageView icrop;
    private ImageView ieffect;
    private ImageView iframe;
    private ImageView iintensity;
    ArcSeekBar intensitySeek;
    private ImageView irandom;
    private ImageView irgb;
    private ImageView isticker;
    private ImageView ithick;
    private LinearLayout layout_frame;
    private boolean locked = false;
    private Bitmap mBitmapIn;
    private Bitmap mBitmapOut;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private ImageView out;
    private LinearLayout randomseed;
    private RecyclerView recyclerViewFrame;
    ArcSeekBar rgbSeek;
    private RelativeLayout rlViewPort;
    private String savePath;
    ArcSeekBar seedarcseek;
    private LinearLayout seekbright;
    private LinearLayout seekeffect;
    private LinearLayout thicknes;
    ArcSeekBar thicknessSeek;
    /**
     * Size of the filter button previews, set in convertBitmap from 100 dp and the photo's aspect
     * ratio, then capped at 90,000 pixels.
     */
    private double thumb_height;
    private double thumb_width;
    /**
     * Time of the first tap on a sticker, used with firstTouch to detect a second tap within 300
     * ms.
     */
    private long timetouch;
    private TextView tintensity;
    private TextView trandom;
    private TextView trgb;
    private TextView tsticker;
    private TextView tthick;
    private RelativeLayout viewPort;
    private int width;
    /**
     * Screen width in pixels, set when R.id.image is first laid out; viewPort's square size and
     * the half-width sticker size in addStickerView both come from it. It is 0 until that layout
     * has happened.
     */
    private int widthScreen;
    ImageView resultView;
    /**
     * scaled is the working preview that applyChange filters; thumbnail is the smaller copy used
     * for the filter button previews. convertBitmap replaces both, and checkDone and the crop
     * result replace scaled again.
     */
    Bitmap scaled, thumbnail;
    Bitmap src;
    String  image_name = "";
    /**
     * isDone sums the flags passed to checkDone: 1 from each viewport layout, 2 from decoding the
     * photo.
     */
    int intensity = 0, isDone = 0;
    /**
     * ratio is the photo's width over height and ratioView the viewport's; convertBitmap compares
     * them to pick which side of the viewport the preview fills.
     */
    double  oriHeight = 0, oriWidth = 0,  ratio = 1, ratioView = 1;
    int rgbShift = 0;

    double scaledHeight = 0 , scaledWidth = 0 ;
    int seedUsed = 0;
    int thickness = 0;
    double viewportHeight = 0, viewportWidth = 0;
    /**
     * Set on a first tap inside a sticker and cleared by the second; the pair opens text editing
     * when the taps are at most 300 ms apart.
     */
    private boolean firstTouch = false;
    /**
     * Every StickerView that addStickerView has created, in the order they were added.
     */
    private ArrayList<View> stickers = new ArrayList();
    /**
     * Set on ACTION_DOWN when the touch landed on a sticker or one of its handles; if it stays
     * false, ACTION_UP drops focus from all stickers.
     */
    private boolean checkTouch;
    private ImageView imageFrame;
    private TextView backRL,nextRL;
    private TextView tcrop;
    private TextView teffect;
    private TextView tadjust;
    private TextView tbright;
    private TextView tframe;
    private TextView tcontrasts;
    private TextView tbrightness;
    /**
     * State of the Facebook interstitial: -1 before init or after a load error, 0 ready to load, 1
     * load requested. loadFBInterstitialAd starts a load only from 0.
     */
    private int isFbLoad = -1;
    private InterstitialAd interstitialAdFB;
    /**
     * Snapshots of the six bars, in order: seed, RGB shift, intensity, thickness, brightness,
     * contrast. backtoo writes them back through currentposition. The starting RGB shift,
     * intensity and thickness match the values makeSample leaves on the bars, and glitchIt
     * subtracts 50 from brightness and contrast, so 50 there means no change.
     */
    int current = 50, current1 = 750, current2 = 50, current3 = 150, current4 = 50, current5 = 50;

    /**
     * Decodes the source file at full size. BitmapFactory gives null for a file it can't read as
     * an image, and a thrown exception is printed and also ends in null.
     */
    Bitmap makeSrcBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch ( Exception e ) {
            e.printStackTrace();
        }


        return bitmap;
    }
    /**
     * Builds the screen and starts the two steps checkDone waits for: the decode of the photo from
     * the "uri" path (flag 2, done right here) and the viewport's layout pass (flag 1, which runs
     * only after onCreate returns). So when the extra is present the decode adds its flag first.
     * It then wires the tool buttons, seek bars and filter buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Random name kept in image_name for this editing session.
        image_name = UUID.randomUUID().toString();
        setContentView(R.layout.activity_image_process);
        // Dp-to-pixel factor, used by convertBitmap to size the 100 dp filter previews.
        dptopx = convRateDpToPx(GlitchMainActivity.this.getApplicationContext());
        // The filter objects are built once and reused by every glitchIt call.
        gip = new GlitchImageProcess(this);
        gtp = new GlitchThreeProcess(this);
        gzp = new GlitchZoomProcess(this);
        gsp = new GlitchSaturationProcess(this);
        viewPort = findViewById(R.id.viewPort);
        rlViewPort = findViewById(R.id.rlViewPort);
        resultView = findViewById(R.id.resultImage);

        // Each ad is set up before its first load, since the load methods return early while the
        // ad object is null.
        initFBInterstitialAd();
        loadFBInterstitialAd();
        initAdmobFullAd();
        loadAdmobAd();

        // This listener is not removed, so it runs on every layout of viewPort, refreshes the
        // viewport size and ratio each time and adds 1 to isDone. Only the call that brings isDone
        // to exactly 3 triggers the preview setup; later calls push it past 3.
        viewPort.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewportWidth = viewPort.getWidth();
                viewportHeight = viewPort.getHeight();
                ratioView = viewportWidth / viewportHeight;
                checkDone(1);
            }
        });


        // Without extras nothing is decoded, isDone never gets its 2 and the preview setup does
        // not run.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String uriString = extras.getString("uri");
            // Concatenating with "" turns a missing extra into the text "null".
            filePath = ""+uriString;
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(uriString));
            } catch (FileNotFoundException e) {
                try {
                    e.printStackTrace();
                } catch ( Exception e1 ) {
                    e1.printStackTrace();
                }
            }
            // decodeStream reads the file at its full pixel size; convertBitmap shrinks it later.
            scaled = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            oriWidth = scaled.getWidth();
            oriHeight = scaled.getHeight();
            // Floating-point division: a 3000x4000 photo gives a ratio of 0.75.
            ratio = oriWidth / oriHeight;

            checkDone(2);
        }
        recyclerViewFrame = findViewById(R.id.recyclerViewFrame);
        // This manager is replaced by the one frameSelect sets when the frames panel opens.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFrame.setLayoutManager(horizontalLayoutManagaer);

        advanceSetting = findViewById(R.id.advanceSetting);
        chooseFilter = findViewById(R.id.chooseFilter);
        brightnessSetting = findViewById(R.id.brightnessSetting);
        seekeffect = findViewById(R.id.seekeffect);
        seekbright = findViewById(R.id.seekbright);
        buttonFilter = findViewById(R.id.buttonFilter);
        buttonFilter.setOnClickListener(this);
        buttonAdvance = findViewById(R.id.buttonAdvance);
        buttonAdvance.setOnClickListener(this);
        buttonBrightness = findViewById(R.id.buttonBrightness);
        buttonBrightness.setOnClickListener(this);
        buttonSticker = findViewById(R.id.buttonSticker);
        buttonSticker.setOnClickListener(this);
        buttonCrop = findViewById(R.id.buttonCrop);
        buttonCrop.setOnClickListener(this);
        buttonFrames = findViewById(R.id.buttonFrames);
        buttonFrames.setOnClickListener(this);
        randomseed = findViewById(R.id.randomseed);
        randomseed.setOnClickListener(this);
        rgbshift = findViewById(R.id.rgbshift);
        rgbshift.setOnClickListener(this);
        intensitys = findViewById(R.id.intensitys);
        intensitys.setOnClickListener(this);
        thicknes = findViewById(R.id.thicknes);
        thicknes.setOnClickListener(this);
        brightnes = findViewById(R.id.brightnes);
        brightnes.setOnClickListener(this);
        contrasts = findViewById(R.id.contrasts);
        contrasts.setOnClickListener(this);
        backtoo=findViewById(R.id.backtoo);
        backtoo.setOnClickListener(this);
        backRL=findViewById(R.id.backRL);
        nextRL=findViewById(R.id.nextRL);
        apply=findViewById(R.id.apply);
        apply.setOnClickListener(this);
        controls=findViewById(R.id.controls);

        icrop=findViewById(R.id.icrop);
        ieffect=findViewById(R.id.ieffect);
        iadjust=findViewById(R.id.iadjust);
        ibright=findViewById(R.id.ibright);
        isticker=findViewById(R.id.isticker);
        iframe=findViewById(R.id.iframe);
        irandom=findViewById(R.id.irandom);
        irgb=findViewById(R.id.irgb);
        iintensity=findViewById(R.id.iintensity);
        ithick=findViewById(R.id.ithick);
        ibrightness=findViewById(R.id.ibrightness);
        icontrasts=findViewById(R.id.icontrasts);
        f1=findViewById(R.id.f1);
        f2=findViewById(R.id.f2);
        f3=findViewById(R.id.f3);
        f4=findViewById(R.id.f4);
        f5=findViewById(R.id.f5);
        f6=findViewById(R.id.f6);
        f7=findViewById(R.id.f7);
        f8=findViewById(R.id.f8);
        f9=findViewById(R.id.f9);
        f10=findViewById(R.id.f10);
        f11=findViewById(R.id.f11);
        f12=findViewById(R.id.f12);

        tcrop=findViewById(R.id.tcrop);
        teffect=findViewById(R.id.teffect);
        tadjust=findViewById(R.id.tadjust);
        tbright=findViewById(R.id.tbright);
        tsticker=findViewById(R.id.tsticker);
        tframe=findViewById(R.id.tframe);
        trandom=findViewById(R.id.trandom);
        trgb=findViewById(R.id.trgb);
        tintensity=findViewById(R.id.tintensity);
        tthick=findViewById(R.id.tthick);
        tbrightness=findViewById(R.id.tbrightness);
        tcontrasts=findViewById(R.id.tcontrasts);
        ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
        teffect.setTextColor(getResources().getColor(R.color.lightpink));
        rgbSeek = findViewById(R.id.rgbSeek);
        // Each of the six bars re-renders the whole preview on every progress change through
        // applyChange; glitchIt reads all bars at once and starts again from scaled, so effects
        // never pile up between moves.
        rgbSeek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });

        seedarcseek = findViewById(R.id.seedarcseek);
        seedarcseek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });

        intensitySeek = findViewById(R.id.intensitySeek);
        intensitySeek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });

        thicknessSeek = findViewById(R.id.thicknessSeek);
        thicknessSeek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });
        brightnessSeek = findViewById(R.id.brightnessSeek);
        brightnessSeek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });
        contrastSeek = findViewById(R.id.contrastSeek);
        contrastSeek.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(int i) {
                applyChange();
            }
        });



        // Each filter button gets a preview image in makeSample and, on tap, sets filterType and
        // BWEnabled and re-renders.
        button_r = findViewById(R.id.b_filter_r);
        button_g = findViewById(R.id.b_filter_g);
        button_b = findViewById(R.id.b_filter_b);
        button_rr = findViewById(R.id.b_filter_rr);
        button_gg = findViewById(R.id.b_filter_gg);
        button_bb = findViewById(R.id.b_filter_bb);
        button_wr = findViewById(R.id.b_filter_wr);
        button_wg = findViewById(R.id.b_filter_wg);
        button_wb = findViewById(R.id.b_filter_wb);
        button_gt1 = findViewById(R.id.b_filter_gt1);
        button_zoom1 = findViewById(R.id.b_filter_zoom1);
        button_zoom2 = findViewById(R.id.b_filter_zoom2);
        // f1 is the selection frame of button_r, so "r" starts as the marked filter, matching
        // filterType's initial value.
        f1.setImageResource(R.drawable.ivframe);
        // Each handler first resets all twelve selection frames with callfilter and then marks its
        // own. The frames aren't paired in numeric order: button_g marks f2, button_b f5,
        // button_zoom1 f3, button_wr f11, and so on.
        button_r.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f1.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "r";
                applyChange();
            }
        });
        button_g.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                callfilter();
                f2.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "g";
                applyChange();
            }
        });
        button_b.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f5.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "b";
                applyChange();
            }
        });
        button_rr.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f6.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "rr";
                applyChange();
            }
        });
        button_gg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f7.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "gg";
                applyChange();
            }
        });
        button_bb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f10.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "bb";
                applyChange();
            }
        });
        // The wr, wg and wb buttons reuse the r, g and b filter types with BWEnabled set, so
        // glitchIt grays the image before the channel filter.
        button_wr.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                callfilter();
                f11.setImageResource(R.drawable.ivframe);
                BWEnabled = true;
                filterType = "r";
                applyChange();
            }
        });
        button_wg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f4.setImageResource(R.drawable.ivframe);
                BWEnabled = true;
                filterType = "g";
                applyChange();
            }
        });
        button_wb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                callfilter();
                f9.setImageResource(R.drawable.ivframe);
                BWEnabled = true;
                filterType = "b";
                applyChange();
            }
        });
        button_gt1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                callfilter();
                f12.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "gt1";
                applyChange();
            }
        });
        button_zoom1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                callfilter();
                f3.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "zoom1";
                applyChange();
            }
        });
        button_zoom2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
               callfilter();
                f8.setImageResource(R.drawable.ivframe);
                BWEnabled = false;
                filterType = "zoom2";
                applyChange();
            }
        });
        final RelativeLayout image = findViewById(R.id.image);
        // One-shot: it removes itself on the first layout, then makes viewPort a centered square
        // as wide as the screen.
        // removeOnGlobalLayoutListener exists from API 16 on; older versions use the deprecated
        // name.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                widthScreen = DisplayUtil.getDisplayWidthPixels(GlitchMainActivity.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthScreen, widthScreen);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewPort.setLayoutParams(layoutParams);
            }
        });
         imageFrame = findViewById(R.id.imageFrame);
        layout_frame = findViewById(R.id.layout_frame);

    }
    /**
     * Puts the unselected frame drawable on all twelve filter frames; callers then set the
     * selected one.
     */
    private void callfilter()
    {


        f1.setImageResource(R.drawable.tvframe);
        f2.setImageResource(R.drawable.tvframe);
        f3.setImageResource(R.drawable.tvframe);
        f4.setImageResource(R.drawable.tvframe);
        f5.setImageResource(R.drawable.tvframe);
        f6.setImageResource(R.drawable.tvframe);
        f7.setImageResource(R.drawable.tvframe);
        f8.setImageResource(R.drawable.tvframe);
        f9.setImageResource(R.drawable.tvframe);
        f10.setImageResource(R.drawable.tvframe);
        f11.setImageResource(R.drawable.tvframe);
        f12.setImageResource(R.drawable.tvframe);
    }
    private LinearLayout intensitys;
    private LinearLayout rgbshift;
    private LinearLayout chooseFilter;
    private TextView backtoo;
    private LinearLayout brightnes;
    /**
     * Routes the tool bar, sub-tool and apply/back taps. Nearly every case first calls
     * visibilitygone, callcolor and callicon to hide the bars and clear highlights, then shows and
     * highlights its own part; apply and backtoo both return to the filter panel with the main
     * controls visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply:
                // The kept values become the snapshots that a later backtoo restores.
                current=seedarcseek.getProgress();
                current1=rgbSeek.getProgress();
                current2=intensitySeek.getProgress();
                current3=thicknessSeek.getProgress();
                current4=brightnessSeek.getProgress();
                current5=contrastSeek.getProgress();
                callcolor();
                callicon();
                // Set after callcolor, which has just reset this label to the plain text color.
                apply.setTextColor(getResources().getColor(R.color.colorAccent));
                visibilitygone();
                ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
                teffect.setTextColor(getResources().getColor(R.color.lightpink));
                chooseFilter.setVisibility(View.VISIBLE);
                backtoo.setVisibility(View.GONE);
                apply.setVisibility(View.GONE);
                backRL.setVisibility(View.VISIBLE);
                nextRL.setVisibility(View.VISIBLE);
                controls.setVisibility(View.VISIBLE);
                break;

            case R.id.backtoo:
                backtoo.setTextColor(getResources().getColor(R.color.colorAccent));
                // Writes the snapshots back to the bars, undoing moves made since the last apply
                // or sub-tool tap.
                currentposition();
                callcolor();
                callicon();
                visibilitygone();
                ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
                teffect.setTextColor(getResources().getColor(R.color.lightpink));
                chooseFilter.setVisibility(View.VISIBLE);
                backtoo.setVisibility(View.GONE);
                apply.setVisibility(View.GONE);
                backRL.setVisibility(View.VISIBLE);
                nextRL.setVisibility(View.VISIBLE);
                controls.setVisibility(View.VISIBLE);
                break;

            // Each sub-tool case copies its bar's progress into its snapshot field before showing
            // the bar. backtoo later restores all six snapshots through currentposition, while
            // apply keeps the live values and takes them as the snapshots.
            case R.id.brightnes:
                current4=brightnessSeek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                ibrightness.setColorFilter(getResources().getColor(R.color.lightpink));
                tbrightness.setTextColor(getResources().getColor(R.color.lightpink));
                seekbright.setVisibility(View.VISIBLE);
                brightnessSeek.setVisibility(View.VISIBLE);
                break;
            // Opening this panel takes no snapshot, so backtoo restores whatever current through
            // current5 last held: the values at the last apply or sub-tool tap.
            case R.id.buttonAdvance:
                visibilitygone();
                callcolor();
                callicon();
                irandom.setColorFilter(getResources().getColor(R.color.lightpink));
                trandom.setTextColor(getResources().getColor(R.color.lightpink));
                iadjust.setColorFilter(getResources().getColor(R.color.lightpink));
                tadjust.setTextColor(getResources().getColor(R.color.lightpink));
                // The advanced panel opens on the seed bar; the other three effect bars appear
                // through their own sub-tool buttons.
                seedarcseek.setVisibility(View.VISIBLE);
                backRL.setVisibility(View.GONE);
                nextRL.setVisibility(View.GONE);
                apply.setVisibility(View.VISIBLE);
                backtoo.setVisibility(View.VISIBLE);
                controls.setVisibility(View.GONE);
                seekeffect.setVisibility(View.VISIBLE);
                advanceSetting.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonBrightness:
                visibilitygone();
                callcolor();
                callicon();
                ibrightness.setColorFilter(getResources().getColor(R.color.lightpink));
                tbrightness.setTextColor(getResources().getColor(R.color.lightpink));
                ibright.setColorFilter(getResources().getColor(R.color.lightpink));
                tbright.setTextColor(getResources().getColor(R.color.lightpink));
                brightnessSeek.setVisibility(View.VISIBLE);
                backRL.setVisibility(View.GONE);
                nextRL.setVisibility(View.GONE);
                apply.setVisibility(View.VISIBLE);
                backtoo.setVisibility(View.VISIBLE);
                controls.setVisibility(View.GONE);
                seekbright.setVisibility(View.VISIBLE);
                brightnessSetting.setVisibility(View.VISIBLE);
                break;
            case R.id.buttonCrop:
                visibilitygone();
                callcolor();
                callicon();
                icrop.setColorFilter(getResources().getColor(R.color.lightpink));
                tcrop.setTextColor(getResources().getColor(R.color.lightpink));
                
                // currentBitmap captures what viewPort shows, stickers included, on the UI thread;
                // CropPhoto reads it back and opens CropActivity with request 103.
                new CropPhoto(this).execute(currentBitmap());

                break;
            case R.id.buttonFilter:
                visibilitygone();
                callcolor();
                callicon();
                ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
                teffect.setTextColor(getResources().getColor(R.color.lightpink));
                chooseFilter.setVisibility(View.VISIBLE);

                break;
            case R.id.buttonFrames:
                visibilitygone();
                callcolor();
                callicon();
                iframe.setColorFilter(getResources().getColor(R.color.lightpink));
                tframe.setTextColor(getResources().getColor(R.color.lightpink));
                // The filter strip is hidden here because visibilitygone leaves it alone;
                // imageFrame is shown so a chosen frame can be seen.
                chooseFilter.setVisibility(View.GONE);
                layout_frame.setVisibility(View.VISIBLE);
                imageFrame.setVisibility(View.VISIBLE);

                frameSelect();
                break;
            case R.id.buttonSticker:
                visibilitygone();
                callcolor();
                callicon();
                isticker.setColorFilter(getResources().getColor(R.color.lightpink));
                tsticker.setTextColor(getResources().getColor(R.color.lightpink));
                // Request 101 is handled in onActivityResult, which reads the chosen sticker from
                // static fields; the AdMob interstitial, when loaded and approved, is shown right
                // after the picker starts.
                startActivityForResult(new Intent(this, StickerActivity.class), 101);
                showAdmobInterstitial();
                break;
            case R.id.contrasts:
                current5=contrastSeek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                icontrasts.setColorFilter(getResources().getColor(R.color.lightpink));
                tcontrasts.setTextColor(getResources().getColor(R.color.lightpink));
                seekbright.setVisibility(View.VISIBLE);
                contrastSeek.setVisibility(View.VISIBLE);
                break;
            case R.id.intensitys:
                current2=intensitySeek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                iintensity.setColorFilter(getResources().getColor(R.color.lightpink));
                tintensity.setTextColor(getResources().getColor(R.color.lightpink));
                seekeffect.setVisibility(View.VISIBLE);
                intensitySeek.setVisibility(View.VISIBLE);

                break;
            case R.id.randomseed:
                current=seedarcseek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                irandom.setColorFilter(getResources().getColor(R.color.lightpink));
                trandom.setTextColor(getResources().getColor(R.color.lightpink));
                seekeffect.setVisibility(View.VISIBLE);
                seedarcseek.setVisibility(View.VISIBLE);

                break;
            case R.id.rgbshift:
                current1=rgbSeek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                irgb.setColorFilter(getResources().getColor(R.color.lightpink));
                trgb.setTextColor(getResources().getColor(R.color.lightpink));
                seekeffect.setVisibility(View.VISIBLE);
                rgbSeek.setVisibility(View.VISIBLE);
                break;

            case R.id.thicknes:
                current3=thicknessSeek.getProgress();
                visibilitygone();
                callcolor();
                callicon();
                ithick.setColorFilter(getResources().getColor(R.color.lightpink));
                tthick.setTextColor(getResources().getColor(R.color.lightpink));
                seekeffect.setVisibility(View.VISIBLE);
                thicknessSeek.setVisibility(View.VISIBLE);
                break;

        }
    }
    /**
     * Resets the twelve tool icons to the plain icon tint; callers then tint the active one pink.
     */
    private void callicon()
    {

        icrop.setColorFilter(getResources().getColor(R.color.icon));
        ieffect.setColorFilter(getResources().getColor(R.color.icon));
        iadjust.setColorFilter(getResources().getColor(R.color.icon));
        ibright.setColorFilter(getResources().getColor(R.color.icon));
        isticker.setColorFilter(getResources().getColor(R.color.icon));
        iframe.setColorFilter(getResources().getColor(R.color.icon));
        irandom.setColorFilter(getResources().getColor(R.color.icon));
        irgb.setColorFilter(getResources().getColor(R.color.icon));
        iintensity.setColorFilter(getResources().getColor(R.color.icon));
        ithick.setColorFilter(getResources().getColor(R.color.icon));
        ibrightness.setColorFilter(getResources().getColor(R.color.icon));
        icontrasts.setColorFilter(getResources().getColor(R.color.icon));
    }
    /**
     * Restores all six bars from the snapshots.
     */
    private void currentposition()
    {
        seedarcseek.setProgress(current);
        rgbSeek.setProgress(current1);
        intensitySeek.setProgress(current2);
        thicknessSeek.setProgress(current3);
        brightnessSeek.setProgress(current4);
        contrastSeek.setProgress(current5);
    }
    /**
     * Resets the four navigation labels to the text color and the twelve tool labels to the icon
     * color.
     */
    private void callcolor()
    {
        backRL.setTextColor(getResources().getColor(R.color.text));
        nextRL.setTextColor(getResources().getColor(R.color.text));
        apply.setTextColor(getResources().getColor(R.color.text));
        backtoo.setTextColor(getResources().getColor(R.color.text));
        tcrop.setTextColor(getResources().getColor(R.color.icon));
        teffect.setTextColor(getResources().getColor(R.color.icon));
        tadjust.setTextColor(getResources().getColor(R.color.icon));
        tbright.setTextColor(getResources().getColor(R.color.icon));
        tsticker.setTextColor(getResources().getColor(R.color.icon));
        tframe.setTextColor(getResources().getColor(R.color.icon));
        trandom.setTextColor(getResources().getColor(R.color.icon));
        trgb.setTextColor(getResources().getColor(R.color.icon));
        tintensity.setTextColor(getResources().getColor(R.color.icon));
        tthick.setTextColor(getResources().getColor(R.color.icon));
        tbrightness.setTextColor(getResources().getColor(R.color.icon));
        tcontrasts.setTextColor(getResources().getColor(R.color.icon));
    }
    /**
     * Hides both bar panels, the frame strip and all six bars. The filter strip, the two settings
     * panels and the main controls are left as they are.
     */
    private void visibilitygone() {
        seekeffect.setVisibility(View.GONE);
        seekbright.setVisibility(View.GONE);
        layout_frame.setVisibility(View.GONE);
        seedarcseek.setVisibility(View.GONE);
        rgbSeek.setVisibility(View.GONE);
        intensitySeek.setVisibility(View.GONE);
        thicknessSeek.setVisibility(View.GONE);
        contrastSeek.setVisibility(View.GONE);
        brightnessSeek.setVisibility(View.GONE);
    }

    /**
     * Fills the frame strip with the frame thumbnails, building a new adapter on each call, so the
     * highlight goes back to position 0 even when a frame is already showing.
     */
    private void frameSelect() {
        layout_frame.setVisibility(View.VISIBLE);
        ArrayList<Integer> mRecords = getFrames();
        // getFrames lists no_frame last, so reversing puts it at position 0, which the adapter's
        // click handler treats as removing the frame; frame_1 then comes at position 1.
        Collections.reverse(mRecords);
        Log.e("print", "frameSelect: "+mRecords.size());
        horizontalAdapter= new HorizontalFrameThumbAdapter(GlitchMainActivity.this, mRecords,GlitchMainActivity.this);
        RecyclerView horizontalList = findViewById(R.id.recyclerViewFrame);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(GlitchMainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalList.setLayoutManager(horizontalLayoutManagaer);
        horizontalList.setAdapter(horizontalAdapter);
    }

    /**
     * The thirteen frame drawables, in the reverse of the order the strip shows them.
     */
    private ArrayList<Integer> getFrames() {
        ArrayList<Integer> frames = new ArrayList<>();
        frames.add(R.drawable.frame_11);
        frames.add(R.drawable.frame_8);
        frames.add(R.drawable.frame_10);
        frames.add(R.drawable.frame_6);
        frames.add(R.drawable.frame_5);
        frames.add(R.drawable.frame_7);
        frames.add(R.drawable.frame_9);
        frames.add(R.drawable.frame_12);
        frames.add(R.drawable.frame_4);
        frames.add(R.drawable.frame_3);
        frames.add(R.drawable.frame_2);
        frames.add(R.drawable.frame_1);
        frames.add(R.drawable.no_frame);
        return frames;
    }
    /**
     * Sets the overlay to frameRes and shows it at 70% opacity for 1.5 s before restoring full
     * opacity.
     */
    private void onFrameSelect(final int frameRes) {
        imageFrame.setAlpha(0.7f);

        // A Handler built with no Looper uses the calling thread's looper, here the main thread,
        // so run() touches the view on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageFrame.setAlpha(1f);
            }
        }, 1500);

        imageFrame.setImageResource(frameRes);
    }
    /**
     * Returns the smallest sub-bitmap holding every pixel with a non-zero alpha, or null if there
     * is none. It reads each pixel with getPixel, so the cost grows with width times height. For
     * example, opaque pixels spanning (10,20) to (89,79) give an 80x60 bitmap cut at (10,20). A
     * decoded JPEG has no alpha channel, so every pixel counts and the box is the whole image.
     */
    private Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimums start past the last index and the maximums at -1, so the first opaque pixel
        // sets all four; if none is found the maximums stay below the minimums.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for ( int y = 0 ; y < sourceBitmap.getHeight() ; y++ ) {
            for ( int x = 0 ; x < sourceBitmap.getWidth() ; x++ ) {
                // The top byte of the ARGB color is the alpha.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if ( alpha > 0 ) {   // pixel is not 100% transparent
                    if ( x < minX ) {
                        minX = x;
                    }
                    if ( x > maxX ) {
                        maxX = x;
                    }
                    if ( y < minY ) {
                        minY = y;
                    }
                    if ( y > maxY ) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null; // Bitmap is entirely transparent
        }

// crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    /**
     * Accumulates readiness flags; at exactly 3 it builds the preview and thumbnail, renders the
     * filter button previews and the first result, then sizes viewPort to the preview scaled into
     * rlViewPort. The order matters: makeSample and applyChange read scaled and thumbnail, which
     * convertBitmap makes.
     */
    private void checkDone(int flag)
    {
        isDone=isDone+flag;
        if(isDone == 3)
        {
            convertBitmap();
            makeSample();
            applyChange();


            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            height = metric.heightPixels;
            height = height/2;
            width = metric.widthPixels;
            // rlViewPort's laid-out size; the preview is scaled to fill it along its longer side.
            int dw = rlViewPort.getWidth();
            int dh = rlViewPort.getHeight();
            if(scaled!=null) {

                  // Portrait: the height becomes dh and the width keeps the ratio in integer math.
                  // A 600x800 preview with dh of 1000 becomes 750x1000.
                  if(scaled.getHeight()>scaled.getWidth()) {
                      scaled = Bitmap.createScaledBitmap(scaled,
                              (scaled.getWidth()*dh )/ scaled.getHeight(), dh, false);

                  }
                  else
                  {

                      // Landscape or square: the width becomes dw. An 800x600 preview with dw of
                      // 1080 becomes 1080x810.
                      scaled = Bitmap.createScaledBitmap(scaled,
                              dw, (scaled.getHeight()*dw)/scaled.getWidth() , false);

                  }
                int bwidth = scaled.getWidth();
                int bheight = scaled.getHeight();
                Log.e("width", " "+bwidth );
                Log.e("height", " "+bheight );
                // viewPort takes the bitmap's exact size, centered, so the drawing cache captured
                // for crop and save has the preview's size.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bwidth,bheight);
                params.alignWithParent = true;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewPort.setLayoutParams(params);
            }
        }
    }
    /**
     * @return width of screen in pixel
     */
    public float getScreenWidth() {
        final Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float pxWidth = outMetrics.widthPixels;

        return pxWidth;
    }
    /**
     * Reads the display size into width and height, decodes FileName, and if scaled is set,
     * rescales scaled (not the decoded bitmap) to the display width using the decoded file's
     * aspect ratio; it returns scaled, which is null when scaled was null.
     */
    private Bitmap decodeFile(String FileName) {
        Display divDisplay = getWindowManager().getDefaultDisplay();
        width = divDisplay.getWidth();
        height = divDisplay.getHeight();

        Bitmap originalBitmap  = BitmapFactory.decodeFile(FileName);

        if(scaled!=null){
            int heightofBitMap = originalBitmap.getHeight();
            int widthofBitMap = originalBitmap.getWidth();
            // Integer math: a 3000x4000 file on a 1080-wide display gives 1080x1440.
            heightofBitMap = (width*heightofBitMap)/widthofBitMap;
            widthofBitMap = width;
            scaled  = Bitmap.createScaledBitmap(scaled, widthofBitMap,heightofBitMap, true);
        }

        return scaled;
    }
    /**
     * @return float - dp to px convert rate
     */
    public static float convRateDpToPx(Context context) {
        // At 480 dpi this gives 3.0, so 100 dp is 300 px.
        return context.getResources().getDisplayMetrics().densityDpi / 160f;
    }
    /**
     * Fits the preview inside the viewport, sizes the thumbnail at 100 dp along the matching side,
     * caps both by area, then replaces scaled with the resized copy and derives thumbnail from
     * that copy.
     */
    private void convertBitmap() {
        // A viewport that is wider in proportion than the photo means height limits the fit. With
        // a 1080x1080 viewport (ratioView 1) and a 0.75 photo, scaledHeight is 1080 and
        // scaledWidth is 810.
        if (ratioView > ratio) {
            scaledHeight = viewportHeight;
            scaledWidth = scaledHeight * ratio;
            // The thumbnail height is 100 dp; at a factor of 3 that gives 300x225 for the 0.75
            // photo, 67,500 pixels, under the cap.
            thumb_height = 100.0 * dptopx;
            thumb_width = thumb_height * ratio;


        } else {
            scaledWidth = viewportWidth;
            scaledHeight = scaledWidth / ratio;
            thumb_width = 100.0 * dptopx;
            thumb_height = thumb_width / ratio;
        }

        // Caps the preview at about 600,000 pixels. Both sides are multiplied by the square root
        // of the area ratio, so the area shrinks by that ratio. For example, 810x1080 (874,800)
        // gives a factor of about 0.828 and ends near 670x894, about 600,000 pixels.
        if (scaledWidth * scaledHeight > 600000.0) {
            float previewScale = (float) Math.sqrt(600000.0f / ( ( float ) scaledWidth * ( float ) scaledHeight ));
            scaledWidth *= previewScale;
            scaledHeight *= previewScale;
        }

        // Same square-root scaling with a 90,000 pixel cap: at a factor of 4 the 0.75 photo's
        // 400x300 thumbnail (120,000) scales by about 0.866 to about 346x260.
        if (thumb_height * thumb_width > 90000.0) {
            thumbScale = (float) Math.sqrt(90000.0f / ( ( float ) thumb_width * ( float ) thumb_height ));
            thumb_height *= thumbScale;
            thumb_width *= thumbScale;
        }
        // Casting to int drops the fractions. applyChange filters this copy, not the full decode.
        scaled = Bitmap.createScaledBitmap(scaled,(int)scaledWidth,(int)scaledHeight, false);
        // Derived from the preview just made, so its aspect ratio follows the preview's.
        thumbnail = Bitmap.createScaledBitmap(scaled, (int)thumb_width, (int)thumb_height, false);
    }
    /**
     * Factor last used to cap the thumbnail; set only when the cap applies.
     */
    private float thumbScale;

    /**
     * Renders viewPort through its drawing cache, writes it as a JPEG at quality 100 under
     * pathtoSave, registers it in the media store and empties the .temp capture folder. Returns
     * the file path, or "" when writing fails before the path is recorded or when the setup before
     * the write throws.
     */
    private String savePhoto() {
        String filesave = "";
        try {
            // The drawing cache holds what viewPort draws, so stickers added as its children are
            // part of the picture.
            viewPort.setDrawingCacheEnabled(true);
            viewPort.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bm = viewPort.getDrawingCache();

            // The name is the date as yyyyMMdd followed by the current epoch milliseconds.
            String currentDateandTime = new SimpleDateFormat(
                    "yyyyMMdd").format(new Date());
            String filename = currentDateandTime
                    + String.valueOf(System.currentTimeMillis()) + ".jpg";

            File root = new File(pathtoSave());

            if (!root.exists()) {
                root.mkdirs();
            }

            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Compressing into memory first means the file is created only once the JPEG bytes
                // exist.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File f = new File(root.getAbsolutePath() + File.separator
                        + filename);

                f.createNewFile();

                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
                filesave = root.getAbsolutePath() + File.separator
                        + filename;
                try {
                    // A media store failure is logged and doesn't change the returned path.
                    addImageGallery(filesave);
                } catch (Exception e) {
                    Log.i("Photos to Collage",e.getMessage());
                }
                viewPort.setDrawingCacheEnabled(false);
                // Clears the crop captures that currentBitmap wrote, once the final image is
                // saved.
                DeleteRecursive();

            } catch (Exception e) {
                Log.i("Photos to Collage",e.getMessage());

            } catch (Throwable e) {
                // On an Error or other non-Exception Throwable, the cache is switched off and the
                // result is "".
                viewPort.setDrawingCacheEnabled(false);
                filesave = "";
            }
            return filesave;
        }
        catch(Exception ex)
        {
            return "";
        }
    }
    /**
     * Deletes each entry listed in the external Pictures/Glitch Photo Effect/.temp folder, if that
     * folder exists.
     */
    private void DeleteRecursive() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glitch Photo Effect/.temp");
        File fileDirectory = new File(dir.toString());
        if (fileDirectory.isDirectory()) {
            String[] children = fileDirectory.list();
            for (int i = 0; i < children.length; i++) {
                new File(fileDirectory, children[i]).delete();
            }
        }

    }

    /**
     * Writes the current viewPort render to a JPEG in the .temp folder from pathtoSave1 and
     * returns its absolute path for CropPhoto to read back. It returns "" on an Error or when the
     * setup before the file write throws.
     */
    private String currentBitmap() {
        String filesave = "";
        try {
            viewPort.setDrawingCacheEnabled(true);
            viewPort.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bm = viewPort.getDrawingCache();

            String currentDateandTime = new SimpleDateFormat(
                    "yyyyMMdd").format(new Date());
            String filename = currentDateandTime
                    + String.valueOf(System.currentTimeMillis()) + ".jpg";

            File root = new File(pathtoSave1());

            if (!root.exists()) {
                root.mkdirs();
            }

            File f = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                f = new File(root.getAbsolutePath() + File.separator
                        + filename);

                f.createNewFile();

                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
                viewPort.setDrawingCacheEnabled(false);
                filesave = f.getAbsolutePath();

            } catch (Exception e) {
                Log.i("Photos to Collage",e.getMessage());
                filesave = f.getAbsolutePath();

            } catch (Throwable e) {
                viewPort.setDrawingCacheEnabled(false);
                filesave = "";
            }
        }
        catch(Exception ex)
        {
        }
        return filesave;
    }
    /**
     * A grant for the storage request re-enters clickSave, which now finds the permission and
     * starts the save; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_STORAGE_FOR_SDK_M:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clickSave();
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
    /**
     * Saving needs WRITE_EXTERNAL_STORAGE; without it the permission is requested, and the save
     * resumes from onRequestPermissionsResult.
     */
    private void clickSave() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.permission_write_storage_rationale), PERMISSION_WRITE_STORAGE_FOR_SDK_M);
        } else {
            new saveAndGo().execute();
        }
    }
    /**
     * The rationale toast appears only when the system reports that a rationale should be shown,
     * such as after an earlier denial; the request is made either way.
     */
    private void requestPermission(String permission, String rationale, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Toast.makeText(this, rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }
    /**
     * Runs savePhoto in onPostExecute, so the capture and the file write happen on the UI thread,
     * where viewPort may be touched; doInBackground does no work.
     */
    class saveAndGo extends AsyncTask<Void, Void, String> {
        saveAndGo() {
        }

        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            return "";
        }

        protected void onPostExecute(String dummy) {
            savePath = GlitchMainActivity.this.savePhoto();
            if (savePath.equals("")) {
                Toast.makeText(GlitchMainActivity.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent().setClass(GlitchMainActivity.this, SaveActivity.class);
                intent.putExtra("savePath", savePath);
                // With request 102, onActivityResult closes this screen with RESULT_OK once
                // SaveActivity returns RESULT_OK.
                startActivityForResult(intent, 102);
                showFBInterstitial();
            }
        }
    }

    private void addImageGallery(String path) {

        // Register the saved file in the media store
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        GlitchMainActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }
    /**
     * Final save folder: Pictures/Glitch Photo Effect on mounted external storage, otherwise a
     * folder under the app's internal files directory. The catch falls back to the external root
     * without Pictures.
     */
    private String pathtoSave() {
        String dirPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glitch Photo Effect";
            } catch (Exception e) {
                dirPath = Environment.getExternalStorageDirectory() + File.separator + "Glitch Photo Effect";
            }
        } else {
            dirPath = getFilesDir() + File.separator + "Glitch Photo Effect";
        }

        return dirPath;
    }
    /**
     * Same choice as pathtoSave, for the hidden .temp folder that holds crop captures.
     */
    private String pathtoSave1() {
        String dirPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Glitch Photo Effect/.temp";
            } catch (Exception e) {
                dirPath = Environment.getExternalStorageDirectory() + File.separator + "Glitch Photo Effect/.temp";
            }
        } else {
            dirPath = getFilesDir() + File.separator + "Glitch Photo Effect/.temp";
        }

        return dirPath;
    }

    /**
     * Adds a StickerView filling viewPort, scales the sticker so its longer side is half the
     * screen width, and records it. With a 1080-pixel screen, a 400x200 sticker becomes 540x270
     * and a 200x400 one becomes 270x540. widthScreen must already be set; at 0 the target size is
     * 0.
     */
    public void addStickerView(Bitmap img) {
        StickerView stickerView = new StickerView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The sticker's bounds are tied to R.id.image.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        this.viewPort.addView(stickerView, params);
        Bitmap bitmap = img;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            int targetWidth = this.widthScreen / 2;
            bitmap = BitmapProcessing.resizeBitmap(bitmap, targetWidth, (bitmap.getHeight() * targetWidth) / bitmap.getWidth());
        } else {
            int targetHeight = this.widthScreen / 2;
            bitmap = BitmapProcessing.resizeBitmap(bitmap, (bitmap.getWidth() * targetHeight) / bitmap.getHeight(), targetHeight);
        }
        stickerView.setWaterMark(bitmap,true);
        // The tag keeps the unscaled sticker bitmap.
        stickerView.setTag(img);
        this.stickers.add(stickerView);
    }
    /**
     * Filters a mutable copy of original with the current bar values and filterType and returns
     * the result; original itself is only copied, so applyChange and makeSample can call this
     * repeatedly on the same preview and thumbnail.
     */
    private Bitmap glitchIt(Bitmap original) {
        // A real copy: Bitmap.createBitmap hands back an immutable original itself, and the
        // filters would then draw into the photo.
        Bitmap src = original.copy(original.getConfig(), true);
        // The grayscale pass replaces the plain copy, before the channel filter runs.
        if (BWEnabled) {
            src = gsp.filter(src);
        }
        final Bitmap preFilter = src;

        // The RGB bar is centered at 500: progress 750 gives a shift of 250, and makeSample's 1000
        // gives 500.
        rgbShift = rgbSeek.getProgress() - 500;
        intensity = intensitySeek.getProgress();
        thickness = thicknessSeek.getProgress();

        seedUsed = seedarcseek.getProgress();
        // Brightness and contrast are centered at 50: progress 50 gives 0, and 80 gives 30.
        brightness = brightnessSeek.getProgress()-50;
        contrast=contrastSeek.getProgress()-50;

       // The seed bar's progress indexes Seed.seedArray directly, so its maximum has to stay below
       // the number of rows there.
       final double[][] seedArray = Seed.seedArray[seedUsed];

        // gt1 takes only the shift, brightness and contrast; the zoom filters and the default path
        // also get intensity, thickness and the seed rows.
        if (filterType.equals("gt1")) {
            return gtp.filter(preFilter, rgbShift, brightness, contrast);
        } else if(filterType.equals("zoom1") || filterType.equals("zoom2") ) {
            return gzp.filter(preFilter, filterType, rgbShift, intensity, thickness, brightness, contrast, seedArray);
        } else {
            return gip.filter(preFilter,filterType, rgbShift, intensity, thickness, brightness, contrast, seedArray);

        }

    }
    /**
     * Last brightness and contrast offsets that glitchIt computed.
     */
    int brightness;
    int contrast;
    int highlgt;
    /**
     * Refilters the working preview and shows it, on the UI thread, for each bar change or filter
     * tap; scaled must be non-null.
     */
    private void applyChange() {
        resultView.setImageBitmap(glitchIt(scaled));
    }
    /**
     * Draws each of the twelve filter buttons by running glitchIt on the thumbnail with stronger
     * bar settings (shift 1000, intensity 75, thickness 250), then leaves filterType at "r" and
     * the bars at 750, 50 and 150. The seed, brightness and contrast bars keep their current
     * values for these previews.
     */
    private void makeSample() {
        // RGB SHIFT
        rgbSeek.setProgress(1000);

        // INTENSITY
        intensitySeek.setProgress(75);

        // THICKNESS
        thicknessSeek.setProgress(250);

        // ===========
        // filter r
        // ===========
        filterType = "r";
        button_r.setImageBitmap(glitchIt(thumbnail));

        // wf r
        BWEnabled = true;
        // BWEnabled is cleared right after each gray preview so the next plain one isn't grayed.
        button_wr.setImageBitmap(glitchIt(thumbnail));
        BWEnabled = false;

        // ===========
        // filter g
        // ===========
        filterType = "g";
        button_g.setImageBitmap(glitchIt(thumbnail));

        // wf g
        BWEnabled = true;
        button_wg.setImageBitmap(glitchIt(thumbnail));
        BWEnabled = false;

        // ===========
        // filter b
        // ===========
        filterType = "b";
        button_b.setImageBitmap(glitchIt(thumbnail));
        // wf b
        BWEnabled = true;
        button_wb.setImageBitmap(glitchIt(thumbnail));
        BWEnabled = false;

        // filter rr
        filterType = "rr";
        button_rr.setImageBitmap(glitchIt(thumbnail));

        // filter gg
        filterType = "gg";
        button_gg.setImageBitmap(glitchIt(thumbnail));

        // filter bb
        filterType = "bb";
        button_bb.setImageBitmap(glitchIt(thumbnail));

        // filter gt1
        filterType = "gt1";
        button_gt1.setImageBitmap(glitchIt(thumbnail));

        // filter zoom1
        filterType = "zoom1";
        button_zoom1.setImageBitmap(glitchIt(thumbnail));

        // filter zoom2
        filterType = "zoom2";
        button_zoom2.setImageBitmap(glitchIt(thumbnail));

        // Back to the default filter before checkDone makes its first applyChange call.
        filterType = "r";





        // ==========================
        // RESET THE ACTUAL PREVIEW
        // ==========================

        // default rgb shift
        this.rgbSeek.setProgress(750);

        // default intensity
        this.intensitySeek.setProgress(50);

        // default thickness
        this.thicknessSeek.setProgress(150);

    }
    /**
     * Returns a BitmapDrawable's own bitmap as it is; other drawables are painted into a new
     * ARGB_8888 bitmap of their intrinsic size, which must be positive.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if ( drawable instanceof BitmapDrawable ) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving the view's x
     * offset from the root's direct child. A viewPort at left 40 inside a container at left 0
     * whose parent is the root yields 40. dispatchTouchEvent subtracts this from the touch x.
     */
    public int getRelativeLeft(View myView) {
        if ( myView.getParent() == myView.getRootView() ) {
            return myView.getLeft();
        } else {
            return getRelativeLeft((View) myView.getParent()) + myView.getLeft();
        }
    }

    /**
     * Same as getRelativeLeft, for the y offset.
     */
    public int getRelativeTop(View myView) {
        if ( myView.getParent() == myView.getRootView() ) {
            return myView.getTop();
        } else {
            return getRelativeTop((View) myView.getParent()) + myView.getTop();
        }
    }

    /**
     * Focusable marks the selected sticker; this clears it on every StickerView child so none is
     * selected.
     */
    private void resetStickersFocus() {
        for ( int i = 0; i < viewPort.getChildCount(); i++ ) {
            try {

                if ( viewPort.getChildAt(i) instanceof StickerView ) {
                    viewPort.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage",e.getMessage());
            }
        }
    }

    /**
     * Back closes with RESULT_OK, the same code a finished save returns.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Clears the highlights, marks the back label, then leaves the way the system back key does.
     */
    public void gotoBack(View v)
    {
        callcolor();
        callicon();
        backRL.setTextColor(getResources().getColor(R.color.colorAccent));
        onBackPressed();
    }
    /**
     * Marks the next label and starts the save through the permission check in clickSave.
     */
    public void gotoNext(View v)
    {
        callcolor();
        callicon();
        nextRL.setTextColor(getResources().getColor(R.color.colorAccent));
        clickSave();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();



    }

    /**
     * Request 101 adds a sticker, 102 closes the screen after a save, and 103 replaces the preview
     * with the cropped image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Results arrive through static fields rather than the intent: StickerActivity.issticker
        // and Util.stickerbitmap for stickers, CropActivity.croppedBitmap for crops. Only
        // RESULT_OK is handled.
        if ( resultCode == RESULT_OK && requestCode == 101) {

            callcolor();
            callicon();
            ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
            teffect.setTextColor(getResources().getColor(R.color.lightpink));
            chooseFilter.setVisibility(View.VISIBLE);
            // A sticker is added only when StickerActivity.issticker is true; its bitmap is read
            // from Util.stickerbitmap.
            if (StickerActivity.issticker == true) {
                addStickerView(Util.stickerbitmap);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == 102) {

            setResult(RESULT_OK);
            finish();
        }
        else if(resultCode == RESULT_OK && requestCode == 103 )
        {callcolor();
            callicon();
            ieffect.setColorFilter(getResources().getColor(R.color.lightpink));
            teffect.setTextColor(getResources().getColor(R.color.lightpink));
            chooseFilter.setVisibility(View.VISIBLE);
            if(CropActivity.croppedBitmap!=null){

                // The cropped image becomes the new working preview, so later filters run on it;
                // it came from the viewPort capture, which already carried the glitch, so new
                // filtering builds on top of it.
                scaled=CropActivity.croppedBitmap;
                cropbitmap=CropBitmapTransparency(cropbitmap);

                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                height = metric.heightPixels;
                height = height/2;
                width = metric.widthPixels;
                // The same rlViewPort fit as in checkDone: the longer side goes to the container's
                // size and the aspect ratio is kept.
                int dw = rlViewPort.getWidth();
                int dh = rlViewPort.getHeight();
                if(scaled!=null) {

                    if(scaled.getHeight()>scaled.getWidth()) {
                        scaled = Bitmap.createScaledBitmap(scaled,
                                (scaled.getWidth()*dh )/ scaled.getHeight(), dh, false);

                    }
                    else
                    {

                        scaled = Bitmap.createScaledBitmap(scaled,
                                dw, (scaled.getHeight()*dw)/scaled.getWidth() , false);

                    }
                    int bwidth = scaled.getWidth();
                    int bheight = scaled.getHeight();
                    Log.e("width", " "+bwidth );
                    Log.e("height", " "+bheight );
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bwidth,bheight);
                    params.alignWithParent = true;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    viewPort.setLayoutParams(params);
                }

                // The frame overlay is hidden and the stickers are removed, since the crop capture
                // already contains the stickers in its pixels.
                imageFrame.setVisibility(View.GONE);
                for ( int i = 0; i < viewPort.getChildCount(); i++ ) {

                    if ( viewPort.getChildAt(i) instanceof StickerView ) {
                        viewPort.removeViewAt(i);
                        // the next child has shifted into this index
                        i--;
                    }
                }
                // Shows the cropped image unfiltered; the filters are applied to scaled only on
                // the next applyChange.
                resultView.setImageBitmap(CropActivity.croppedBitmap);
            }


        }
    }

    /**
     * Hit-tests stickers before normal dispatch, so a tap can reach sticker handles, select a
     * sticker, or open text editing on a double tap. The event then goes on to the normal
     * dispatch; an exception there is swallowed and reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean toReturn = false;
        if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            checkTouch = false;
            // Raw event coordinates minus viewPort's offset from getRelativeLeft and
            // getRelativeTop give coordinates inside viewPort, which the sticker tests use.
            int x = ( int ) ev.getX() - getRelativeLeft(viewPort);
            int y = ( int ) ev.getY() - getRelativeTop(viewPort);

            // Walks the children from the last added, which is drawn on top, down to the first.
            for ( int i = viewPort.getChildCount() - 1; i >= 0; i-- ) {
                try {

                    if ( viewPort.getChildAt(i) instanceof StickerView ) {
                        StickerView compView = ( StickerView ) viewPort.getChildAt(i);

                        // Delete, controller and flip handles count only on the focused sticker,
                        // and a hit on one ends the search.
                        if ( compView.isInDelete(x, y) && compView.isFocusable() ) {
                            checkTouch = true;
                            break;
                        } else if ( compView.isInController(x, y) && compView.isFocusable() ) {
                            checkTouch = true;
                            break;
                        } else if ( compView.isInEdit(x, y) && compView.isFocusable() ) {
                            checkTouch = true;
                            if ( !compView.getText().equals("") ) {
                                compView.setEdit(true);
                            }
                        } else if ( compView.isInFlip(x, y) && compView.isFocusable() ) {
                            checkTouch = true;
                            break;
                        } else if ( compView.getContentRect().contains(x, y) ) {
                            checkTouch = true;
                            if ( !compView.isFocusable() ) {
                                resetStickersFocus();
                                compView.setFocusable(true);
                                compView.bringToFront();
                            }
                            if ( firstTouch && System.currentTimeMillis() - timetouch <= 300 ) {
                                firstTouch = false;
                                if ( !compView.getText().equals("") ) {
                                    compView.setEdit(true);
                                }
                            } else {
                                firstTouch = true;
                                timetouch = System.currentTimeMillis();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage",e.getMessage());
                }
            }
        }

        // A tap that hit no sticker clears every selection when the finger lifts.
        if ( ev.getAction() == MotionEvent.ACTION_UP && !checkTouch ) {
            resetStickersFocus();
        }

        try {
            toReturn = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }

        return toReturn;
    }
    /**
     * Creates the Facebook interstitial with an ad unit id read from preferences under a key from
     * SecureEnvironment. An error sets isFbLoad to -1, after which loadFBInterstitialAd won't load
     * again; dismissing the ad resets it to 0 and loads the next one.
     */
    private void initFBInterstitialAd() {
        isFbLoad = 0;
        interstitialAdFB = new InterstitialAd(this, Common.getPrefString(this,SecureEnvironment.getString("fb_inter")));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isFbLoad = -1;
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                isFbLoad = 0;
                loadFBInterstitialAd();
            }
        });
    }

    /**
     * Starts a load only when the ad exists, isn't already loaded, and no load is pending or
     * failed.
     */
    private void loadFBInterstitialAd() {
        if ( interstitialAdFB == null || interstitialAdFB.isAdLoaded() || isFbLoad != 0 ) {
            return;
        }

        interstitialAdFB.loadAd();
        isFbLoad = 1;
    }

    /**
     * Shown only when Common.isApproved is set and an ad is ready; otherwise the call does
     * nothing.
     */
    private void showFBInterstitial() {
        if ( Common.isApproved && interstitialAdFB != null && interstitialAdFB.isAdLoaded() ) {
            interstitialAdFB.show();
        }
    }

    /**
     * Sets up the AdMob interstitial with its unit id from preferences; closing an ad loads the
     * next one, while a failed load isn't retried here.
     */
    private void initAdmobFullAd() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(GlitchMainActivity.this);
        mInterstitialAdMob.setAdUnitId(Common.getPrefString(this,SecureEnvironment.getString("admob_inter")));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });


    }

    /**
     * Skips the request when an ad is already loaded.
     */
    private void loadAdmobAd() {
        if ( mInterstitialAdMob == null || mInterstitialAdMob.isLoaded() ) {
            return;
        }

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shown only when Common.isApproved is set and an ad has loaded.
     */
    private void showAdmobInterstitial() {
        if ( Common.isApproved && mInterstitialAdMob != null && mInterstitialAdMob.isLoaded() ) {
            mInterstitialAdMob.show();
        }
    }
    /**
     * Shows the frame drawables as thumbnails and remembers the tapped position in pos, so that
     * thumbnail carries the selected frame image.
     */
    class HorizontalFrameThumbAdapter extends RecyclerView.Adapter<HorizontalFrameThumbAdapter.MyViewHolder> {
        final GlitchMainActivity activity;
        Context context;
        private ArrayList<Integer> data = new ArrayList();
        private float h;
        private View currentFilter;
        /**
         * Tapped position; it starts at 0, the no-frame entry.
         */
        private int pos;
        private float w;

        class MyViewHolder extends RecyclerView.ViewHolder {
            final HorizontalFrameThumbAdapter adapter;
            final ImageView thumb;
            final ImageView frameselect;
            MyViewHolder(HorizontalFrameThumbAdapter horizontalFrameThumbAdapter, View view) {
                super(view);
                this.adapter = horizontalFrameThumbAdapter;
                this.thumb = view.findViewById(R.id.framethumbimage);
                this.frameselect = view.findViewById(R.id.frameselect);
            }
        }

        HorizontalFrameThumbAdapter(GlitchMainActivity activity, ArrayList<Integer> data, Context context) {
            this.activity = activity;
            this.data = data;
            this.context = context;
            this.w = getResources().getDimension(R.dimen.frame_thum_wsize);
            this.h = getResources().getDimension(R.dimen.frame_thum_hsize);
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_thum, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {



            // Glide loads the drawable id with both caches skipped, so each bind decodes the
            // thumbnail again.
            Glide.with(context).load(data.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.thumb);
              holder.thumb.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Position 0 is no_frame after the reverse in frameSelect, so it clears the
                    // overlay instead of showing a frame.
                    if (position == 0) {
                        imageFrame.setImageResource(0);
                    } else {
                        HorizontalFrameThumbAdapter.this.activity.onFrameSelect(data.get(position));
                    }
                    pos = position;
                    // Rebinds every row so the old selection loses its marker and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            });
              if(pos == position)
              {
                  holder.frameselect.setImageResource(R.drawable.ivframe);
              }
              else
              {
                  holder.frameselect.setImageResource(R.drawable.tvframe);
              }
        }

        void setFrame(int position) {
        }

        public int getItemCount() {
            return this.data.size();
        }

        /**
         * Stretches bitmap to exactly wantedWidth by wantedHeight without keeping its ratio: a
         * 200x100 bitmap into 100x100 scales x by 0.5 and y by 1.
         */
        private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
            Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Matrix m = new Matrix();
            m.setScale(((float) wantedWidth) / ((float) bitmap.getWidth()), ((float) wantedHeight) / ((float) bitmap.getHeight()));
            canvas.drawBitmap(bitmap, m, new Paint());
            return output;
        }
    }
    /**
     * Reads the crop capture back behind a progress dialog that can't be cancelled. The dialog
     * closes in onPostExecute, after startActivityForResult has been called.
     */
    private class CropPhoto extends AsyncTask<String, Void, Void> {
        private ProgressDialog pDialog;

        /**
         * This dialog is replaced in onPreExecute by one built on the outer activity.
         */
        public CropPhoto(GlitchMainActivity activity) {
            pDialog = new ProgressDialog(activity);
        }

        protected void onPreExecute() {
            pDialog = new ProgressDialog(GlitchMainActivity.this);
            pDialog.setMessage("Please Wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected Void doInBackground(String... paths) {
            // Reads back the viewPort render that currentBitmap wrote to the .temp folder. The trim
            // can leave cropbitmap null when nothing in the render is opaque.
            cropbitmap=BitmapFactory.decodeFile(paths[0]);
            cropbitmap=CropBitmapTransparency(cropbitmap);
            Intent i = new Intent(GlitchMainActivity.this, CropActivity.class);


            // The crop result comes back to onActivityResult as request 103.
            startActivityForResult(i, 103);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog once doInBackground has returned.
            if (pDialog.isShowing())
                pDialog.dismiss();

        }

    }
}
