/*
 * Downloads an app list and app settings with a Volley GET and hands the parsed list to the
 * calling context. `SelectAllApps` builds the URL from the exit or splash endpoint plus the app
 * id, all read through `SecureEnvironment`. On a response it caches the raw JSON in preferences.
 * On the splash path it also copies `app_data` into `Common` statics and ad-unit preferences. It
 * then turns `app_list` into `AppList` objects through `SetAppListPropertiesFromJSONArray`. Every
 * shown failure path reports `null` to `OnAppListReceived` instead of a list, and the context must
 * implement `AppListListener`.
 */
package fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.model.AppList;
import fphoto.glitch.vhs.effect.glitchphotoeffect.splashexit.utils.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    AppListListener objAppListListener;

    /**
     * Builds one `AppList` per array element from five string fields whose keys come from
     * `SecureEnvironment`. One missing field or non-object element discards the whole result: with
     * three elements where the third lacks a field, the caller gets `null`, not two items. An
     * empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> lstAppMasters = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();

                objAppList.setAppName(jsonArray.getJSONObject(i).getString(SecureEnvironment.getString("appname")));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString(SecureEnvironment.getString("applink")));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString(SecureEnvironment.getString("icon")));
                objAppList.setBanner(jsonArray.getJSONObject(i).getString(SecureEnvironment.getString("banner")));
                objAppList.setPackagename(jsonArray.getJSONObject(i).getString(SecureEnvironment.getString("package")));
                lstAppMasters.add(objAppList);
            }
        } catch (Exception e) {
            // `null` is the failure signal passed on to the listener, so callers must tell it
            // apart from an empty list.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    /**
     * `isExit` picks the endpoint, the preference key for the cached JSON, and whether `app_data`
     * is read. The result arrives later on the listener, not as a return value.
     */
    public void SelectAllApps(final Context context, final boolean isExit) {
        try {
            // A fresh queue is created on each call, which is why both callbacks stop it.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String appsListUrl;
            if(isExit) {
                appsListUrl = SecureEnvironment.getString("api_exit") + "/" + SecureEnvironment.getString("app_id");
            }else {
                appsListUrl = SecureEnvironment.getString("api_splash") + "/" + SecureEnvironment.getString("app_id");
            }
            JsonObjectRequest Jreq = new JsonObjectRequest(Request.Method.GET, appsListUrl, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Each call makes its own queue, so its threads are stopped once it answers.
                    requestQueue.stop();
                    try {
                        Log.e("reponse v splash", response.toString());
                        if (response != null) {
                            if (isExit) {
                                // Separate keys keep the splash and exit responses from
                                // overwriting each other.
                                Common.setPrefString(context, "exit_json", response.toString());
                            } else {
                                Common.setPrefString(context, "splash_json", response.toString());
                            }
                            if (!isExit) {
                                // `getJSONObject` throws when `app_data` is absent, so the catch
                                // below reports `null` even if `app_list` is present.
                                JSONObject jsonObject = response.getJSONObject("app_data");
                                if (jsonObject != null) {
                                    Common.privacyPolicy = jsonObject.getString(SecureEnvironment.getString("privacy"));
                                    Common.accountLink = jsonObject.getString(SecureEnvironment.getString("account"));
                                    // Approval is true only when the field equals exactly "1". A
                                    // value such as "0" or "" gives false, and a missing field
                                    // throws into the catch.
                                    if (jsonObject.getString(SecureEnvironment.getString("approve")) != null && !jsonObject.getString(SecureEnvironment.getString("approve")).equals("") && jsonObject.getString(SecureEnvironment.getString("approve")).equals("1")) {
                                        Common.isApproved = true;
                                    } else {
                                        Common.isApproved = false;
                                    }

                                    // Each ad id is stored under the same key name used to read it
                                    // from `app_data`, so readers can look it up with that same
                                    // `SecureEnvironment` key.
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("fb_banner"),
                                            jsonObject.getString(SecureEnvironment.getString("fb_banner"))
                                    );
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("fb_inter"),
                                            jsonObject.getString(SecureEnvironment.getString("fb_inter"))
                                    );
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("fb_native"),
                                            jsonObject.getString(SecureEnvironment.getString("fb_native"))
                                    );

                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("admob_inter"),
                                            jsonObject.getString(SecureEnvironment.getString("admob_inter"))
                                    );
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("admob_native"),
                                            jsonObject.getString(SecureEnvironment.getString("admob_native"))
                                    );
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("admob_banner"),
                                            jsonObject.getString(SecureEnvironment.getString("admob_banner"))
                                    );
                                    Common.setPrefString(context,
                                            SecureEnvironment.getString("admob_video"),
                                            jsonObject.getString(SecureEnvironment.getString("admob_video"))
                                    );
                                }
                            }
                            // A missing `app_list` throws, so the listener gets `null` through the
                            // catch.
                            JSONArray jsonapplist = response.getJSONArray("app_list");
                            if (jsonapplist != null) {
                                // The listener is the context itself; a context that does not
                                // implement `AppListListener` makes this cast throw.
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonapplist), isExit);
                            }
                        } else {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Stops the per-call queue here too, so a failed request does not leave its
                    // threads running.
                    requestQueue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            requestQueue.add(Jreq);
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while building or queueing the request, so the caller is still
            // answered.
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * The callback carries `isExit` so one activity can tell the splash answer from the exit
     * answer.
     */
    public interface AppListListener {
        public void OnAppListReceived(ArrayList<AppList> lstAppList, boolean isExit);
    }

}
