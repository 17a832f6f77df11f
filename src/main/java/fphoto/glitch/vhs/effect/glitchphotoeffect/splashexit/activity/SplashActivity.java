/*
 * Wires the buttons in onCreate, then registers a new NetworkChangeReceiver on each onResume,
 * handing it this activity, and unregisters it in onPause. setNetworkdetail chooses between
 * requesting fresh lists and showing the saved one. Lists arrive through OnAppListReceived, which
 * stores them in Common and refreshes the three-column grid. Start checks read storage permission,
 * opens the gallery picker, resolves the picked Uri to a file path and passes it to
 * GlitchMainActivity as the "uri" extra.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import fphoto.glitch.vhs.effect.glitchphotoeffect.GlitchMainActivity;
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

/**
 * Launcher screen: the promoted app list, Start (pick a photo for the editor) and My Creations.
 * Back opens the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener,
        AppListJSONParser.AppListListener {
    /**
     * Request code that onActivityResult matches to recognise the gallery pick.
     */
    private static final int PICK_IMAGE = 201;
    /**
     * Request code that onRequestPermissionsResult matches before it starts the picker.
     */
    private static final int PERMISSION_READ_STORAGE = 202;

    private RecyclerView rvSplashAppList;
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objAppListJSONParser = new AppListJSONParser();
        rvSplashAppList = findViewById(R.id.rvSplashAppList);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field always holds the receiver registered last, which is the one onPause
        // unregisters; a register without that unregister would leak the receiver.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * Online, shows any list already received and asks for both lists: the splash one (which also
     * brings app_data) and the exit one, so the exit screen opens with it. Offline, shows the
     * list saved under "splash_json".
     */
    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {
            // A list kept in Common from an earlier response is shown at once, before the new
            // requests answer.
            if (Common.splashAppList.size() > 0)
                setRecyclerView(Common.splashAppList);
            objAppListJSONParser.SelectAllApps(this, false);
            objAppListJSONParser.SelectAllApps(this, true);
        } else {
            showSavedApps();
        }
    }

    private void showSavedApps() {
        // getPrefString returns an empty string for a missing key, so a first launch while offline
        // shows nothing.
        String strResponse = Common.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                // Only the "app_list" array of the saved object is read; a missing key or bad JSON
                // throws JSONException, which is logged and leaves the grid as it was.
                JSONArray jArray = new JSONObject(strResponse).getJSONArray("app_list");
                // An empty array is skipped, so no adapter is built with no items.
                if (jArray.length() != 0) {
                    setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        // The adapter and its grid are created for the first list only; later lists replace its
        // data through resetAppList, so the layout manager is set once.
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(this, lstAppLists, false);
            rvSplashAppList.setLayoutManager(new GridLayoutManager(this, 3));
            rvSplashAppList.setAdapter(objAppListAdapter);
        } else
            objAppListAdapter.resetAppList(lstAppLists);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        if (isExit) {
            // A null list becomes an empty one, so readers of Common never get null from here.
            Common.exitAppList = appMasters != null ? appMasters : new ArrayList<AppList>();
        } else {
            Common.splashAppList = appMasters != null ? appMasters : new ArrayList<AppList>();
            // Only the splash list is shown here; the exit list is just stored.
            setRecyclerView(Common.splashAppList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // Without the permission a request is made and the picker waits for
                // onRequestPermissionsResult; if permission is already granted it opens at once.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_READ_STORAGE);
                } else {
                    pickImage();
                }
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes and denials go to the superclass, so the picker opens only when this
        // request is granted.
        if (requestCode == PERMISSION_READ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data Uri, is ignored.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            // When no path can be resolved the editor is not opened.
            if (path != null) {
                startActivity(new Intent(this, GlitchMainActivity.class).putExtra("uri", path));
            }
        }
    }

    /**
     * The file path of a picked image: a file Uri's own path, or the media store's DATA column.
     */
    private String getPath(Uri uri) {
        // A file Uri already holds its path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // A null cursor or an empty result leaves path null; the cursor is closed whether or not a
        // row was found.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the splash stays open underneath and ExitActivity opens on top
        // of it.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
