/*
 * All the work happens in onCreate. The service checks the network with Weaver, fetches a JSON
 * document with Volley, and turns each entry of its "Apps" array into a Bill. It then stops
 * itself, whether the parse succeeded or failed, or the request failed. Entries are appended to
 * Murray's static lists, and nothing here clears them first.
 */
package com.zalbetra.editor.Barrymore.Haasan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalbetra.editor.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service that, when online, fetches the more-apps list from the content server, fills Murray's
 * lists from its "Apps" array, and stops.
 */
public class Jake extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the connectivity check, so the icon base URL is in place even when the device
        // is offline and nothing is fetched.
        Murray.PreviewURL = getString(R.string.icon_url);
        if (!new Weaver(this).isConnectingToInternet()) {
            stopSelf();
            return;
        }
        // Plain string concatenation, so the download_url resource must end with whatever
        // separator the file name needs.
        String url = getString(R.string.download_url) + getString(R.string.more_apps_file);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray apps = response.getJSONArray("Apps");
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        // getString throws when Icon, AppName or PackageName is missing. The catch
                        // below then ends the loop, and the apps added before the bad entry stay
                        // in the lists.
                        Bill bill = new Bill(app.getString("Icon"), app.getString("AppName"), app.getString("PackageName"));
                        Murray.allAppsArrayList.add(bill);
                        // optString gives "" for a missing key, so an app with no Banner or an
                        // empty one goes to withoutBannersArrayList. Each parsed app lands in
                        // exactly one of the two banner lists and in both full lists.
                        if (app.optString("Banner").equals("")) {
                            Murray.withoutBannersArrayList.add(bill);
                        } else {
                            Murray.withBannersArrayList.add(bill);
                        }
                        Murray.commonAllAppsArrayList.add(new Sigourney(bill.getIcon(), bill.getAppName(), bill.getPackageName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the parse, whether it succeeded or threw.
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("More Apps", "Not loaded");
                stopSelf();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it runs only through startService.
        return null;
    }
}
