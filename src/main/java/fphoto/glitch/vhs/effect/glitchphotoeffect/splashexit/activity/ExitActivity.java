/*
 * Full-screen exit screen that shows a three-column grid of listed apps, Yes/No buttons, a privacy
 * link, a more-apps link and, when approved, a banner ad. A connectivity receiver is created in
 * onResume and removed in onPause. setNetworkdetail chooses between asking AppListJSONParser for a
 * fresh list, which comes back through OnAppListReceived, and rebuilding the grid from JSON saved
 * under "exit_json". The static lists in Common hold the fetched app lists.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.u.securekeys.SecureEnvironment;

import fphoto.glitch.vhs.effect.glitchphotoeffect.R;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.adapter.AppListAdapter;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model.AppList;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.parser.AppListJSONParser;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.reciever.NetworkChangeReceiver;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener
{

    private RecyclerView rvExitAppList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Created on the first setRecyclerView call; later calls reset its list rather than building a
     * new adapter.
     */
    private AppListAdapter objAppListAdapter;
    private LinearLayout llPrivacy;
    private TextView ivNo;
    private TextView ivYes;
    private TextView txtMoreApps;
    private FrameLayout adMobView;
    private AppListJSONParser objAppListJSONParser;

    /**
     * A new instance is registered in each onResume and unregistered in the matching onPause, so
     * registrations stay paired.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full-screen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_exit);
        // init must run before showBanner so that adMobView has already been looked up when the
        // banner code uses it.
        init();
        showBanner();
    }

    /********** Initialize Widgets **********/
    private void init() {
        objAppListJSONParser = new AppListJSONParser();

        adMobView = findViewById(R.id.adMobView);

        rvExitAppList = findViewById(R.id.rvExitAppList);
        // Three columns; the manager is attached to the RecyclerView only when the adapter is
        // first created.
        gridLayoutManager = new GridLayoutManager(this, 3);

        ivYes = findViewById(R.id.ivYes);
        ivYes.setOnClickListener(this);

        ivNo = findViewById(R.id.ivNo);
        ivNo.setOnClickListener(this);

        llPrivacy = findViewById(R.id.llPrivacy);
        llPrivacy.setOnClickListener(this);

        txtMoreApps = findViewById(R.id.txtMoreApps);
        txtMoreApps.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * When online, any non-empty cached Common.exitAppList is shown at once, then a fresh request
     * with isExit true replaces it through OnAppListReceived. When offline, the grid is rebuilt
     * from the saved JSON instead.
     */
    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {

            //-------- SET ADAPTER --------
            if (Common.exitAppList.size() > 0)
                setRecyclerView(Common.exitAppList);

            requestAppList(true);
        } else {
            showMoreApps();
        }
    }

    private void requestAppList(boolean isExit) {
        objAppListJSONParser.SelectAllApps(this, isExit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivYes:
                // finishAffinity closes this activity and those below it in the same task, while
                // finish on No closes only this screen and returns to the previous one.
                finishAffinity();
                break;

            case R.id.ivNo:
                finish();
                break;

            case R.id.llPrivacy:
                PrivacyPolicy();
                break;

            case R.id.txtMoreApps:
                moreapp();
                break;
        }
    }

    public void PrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void moreapp() {
        try {
            // If no app can handle the view intent, startActivity throws; the catch then shows the
            // toast instead of crashing.
            Uri uri = Uri.parse(Common.accountLink);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /********** Set Adapter on Grid View **********/
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvExitAppList.setVisibility(View.VISIBLE);
        // Reusing one adapter keeps the layout manager and adapter attached only once.
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(this, lstAppLists, true);
            rvExitAppList.setLayoutManager(gridLayoutManager);
            rvExitAppList.setAdapter(objAppListAdapter);
        } else
            objAppListAdapter.resetAppList(lstAppLists);
    }

    /********** Get Saved App List in Preference **********/
    private void showMoreApps() {
        // The saved text is expected to hold an object with an "app_list" array. A missing key or
        // bad JSON raises JSONException, which is only logged, and an empty array leaves the grid
        // as it was.
        String strResponse = Common.getPrefString(this, "exit_json");

        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jObjectResult = new JSONObject(
                        strResponse);
                JSONArray jArray = jObjectResult
                        .getJSONArray("app_list");
                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser
                            .SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters,
                                  boolean isExit) {
        // A null result is stored as an empty list, so after this callback the Common list for
        // that screen is never null. Only the exit branch refreshes the grid; the splash branch
        // just stores its list.
        if (isExit) {
            if (appMasters != null)
                Common.exitAppList = appMasters;
            else
                Common.exitAppList = new ArrayList<>();
            setRecyclerView(Common.exitAppList);
        } else {
            if (appMasters != null)
                Common.splashAppList = appMasters;
            else
                Common.splashAppList = new ArrayList<>();
        }
    }

    /**
     * The empty body ignores the back button, so the user has to leave through Yes or No.
     */
    @Override
    public void onBackPressed() {

    }

    private void showBanner() {
        // The banner is built only when Common.isApproved is set; its ad unit id is read from
        // preferences under a key obtained from SecureEnvironment.
        if (Common.isApproved) {
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(Common.getPrefString(this, SecureEnvironment.getString("admob_banner")));

            // The ad view is added to the container only after an ad has loaded, replacing
            // whatever the container held.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adMobView != null)
                        adMobView.removeAllViews();
                    adMobView.addView(mAdView);
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);

            // The container is cleared right after the request starts, so it stays empty until
            // onAdLoaded adds the ad.
            if (adMobView != null)
                adMobView.removeAllViews();
        }
    }
}
