/*
 * A splash activity. onCreate sets up shared state: it copies the save directory into
 * Jenniferr.SDCardPath, creates the Volley queue, starts StoreServerSettings, replaces Murray's
 * four static lists with empty ones and starts the Jake service. It then branches on the
 * first-launch flag. On a first run it posts the package name as JSON, clears the flag and runs
 * StoreSaveFolder, whose completion rereads the save directory and copies every asset under data
 * into a temp folder on external storage before calling callHome. Otherwise callHome is called
 * directly, and it opens Seann after a delay on the main thread.
 */
package com.zalbetra.editor.Williams;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalbetra.editor.Affleck.Anistons;
import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Khani;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Barrymore.Haasan.Jake;
import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.Barrymore.Haasan.Weaver;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Van.Jean;
import com.zalbetra.editor.Wilsonnb.Zach;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen. On first run it posts a download notice, runs StoreSaveFolder, copies the
 * bundled data assets to external storage, then opens Seann. On later runs it opens Seann after
 * 500 ms.
 */
public class Scott extends Activity
{

    SQLiteDatabase myDatabase;
    AsyncTask<Void, Void, Void> mRegisterTask;
    Weaver cd;
    private static final String TAG_REQUEST = "MY_TAG";
    /**
     * Created once in onCreate, and sendDownloadNotice adds its single request here under
     * TAG_REQUEST.
     */
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    Rukh objPref;
    JSONObject responseAppData;
    String AppDataSuccess;
    JSONArray jsonAppData, jsonFontStore, jsonNameArt;
    String TodayTrandingSuccess;
    Jean objDb;
    public static String name = "";
    public static String email = "";
    /**
     * Set to "true" only at the end of copyAssets, which then calls callHome.
     */
    String writeflag = "false";
    String requestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objPref = new Rukh(Scott.this);
        // Read here, and read again once StoreSaveFolder finishes, so the asset copy uses
        // the value current at that point.
        Jenniferr.SDCardPath = objPref.getSaveDirURL();
        cd = new Weaver(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        objDb = new Jean(Scott.this);
        // AsyncTask.execute runs tasks serially on one background thread, so
        // StoreSaveFolder starts only after this task ends.
        new StoreServerSettings().execute();
        try {
            // Fresh empty lists replace anything Murray held from an earlier launch in the same
            // process.
            Murray.allAppsArrayList = new ArrayList<>();
            Murray.withBannersArrayList = new ArrayList<>();
            Murray.withoutBannersArrayList = new ArrayList<>();
            Murray.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception ex) {

        }
        // The service is started on every launch, first run or not.
        startService(new Intent(this, Jake.class));
        try {
            checkFirstLaunch();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkFirstLaunch() {
        // An empty value also counts as a first run, which covers a preference that was never
        // written.
        if (objPref.getIsFirstTimeLoading().equals("true") || objPref.getIsFirstTimeLoading().equals("")) {

            sendDownloadNotice();
            // The flag is written before the copy starts, so a launch after an interrupted copy
            // takes the else branch and goes straight to callHome.
            objPref.setIsFirstTimeLoading("false");
            new StoreSaveFolder().execute();

        } else {

            Log.e("Service", "Started from splash");
            callHome();
        }
    }

    public void callHome() {
        // The Handler is created on the main thread, both from onCreate and from onPostExecute, so
        // run executes on the main looper 500 ms later.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                Intent localIntent = new Intent(Scott.this, Seann.class);
                startActivity(localIntent);
                // Finishing removes the splash screen, so Back from Seann does not return to it.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Work happens only in doInBackground; onPostExecute adds nothing beyond super.
     */
    public class StoreServerSettings extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                Khani.storeSettings("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", Scott.this.getApplicationContext());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    public class StoreSaveFolder extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                Anistons.storeSettings("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", Scott.this.getApplicationContext());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Jenniferr.SDCardPath = objPref.getSaveDirURL();
            Log.e("Save ", Jenniferr.SDCardPath);
            copyAssets();

        }
    }

    private void sendDownloadNotice() {
        String url = "http://fontapps.example/appAdmin/index.php/api/setdownload";
        try {
            JSONObject jsonBody = new JSONObject();
            // The body is a single field, aId, set to this app's package name; getBody reads it
            // from requestBody.
            jsonBody.put("aId", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        jsonObjRequest = new JsonObjectRequest
                (Request.Method.POST, builder.toString(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject _response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This is null when no HTTP response arrived, for example on a lost
                        // connection, which is why the ServerError branch checks it.
                        NetworkResponse networkResponse = error.networkResponse;

                        if (error instanceof ServerError && networkResponse != null) {

                            try {

                                String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                                JSONObject object = new JSONObject(res);
                                Log.e("", "");

                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (error instanceof NetworkError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {

                        } else if (error instanceof NoConnectionError) {
                        } else if (error instanceof TimeoutError) {
                        }

                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    // A null requestBody sends no body; otherwise the body is the UTF-8 bytes of
                    // the JSON text.
                    body = requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {

                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                }
                return body;
            }
        };
        // 40 * 750 = 30000 ms initial timeout with one retry. Volley adds timeout × 1.0 on retry,
        // so the second attempt waits 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(40 * 750, 1, 1.0f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    private void copyAssets() {
        AssetManager assetManager = getAssets();
        // A new list is created on each call, so entries from an earlier run are dropped.
        Jenniferr.dataArrayList = new ArrayList<>();
        String[] files = null;
        try {
            // list returns the entry names directly under data. A subdirectory fails to open in
            // the loop below and is only logged.
            files = assetManager.list("data");
            for (String filename : files) {
                // Every file under data is listed in dataArrayList, whether or not its copy below
                // succeeds.
                Jenniferr.dataArrayList.add(new Zach("data/", filename));
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {

                in = assetManager.open("data/" + filename);
                // The parts are joined with no separator inserted, so SDCardPath and AssFonts
                // supply their own slashes. mkdirs also creates any missing parent folders.
                File pictureFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Jenniferr.SDCardPath + Jenniferr.AssFonts + "temp" + "/");
                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();
                }

                String outDir = Environment.getExternalStorageDirectory().getAbsolutePath() + Jenniferr.SDCardPath + Jenniferr.AssFonts + "temp" + "/";
                File outFile = new File(outDir, filename);
                // An existing file is skipped, so a file copied on an earlier run keeps its old
                // content.
                if (!outFile.exists()) {
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                    in.close();
                    in = null;
                    out.flush();
                    out.close();
                    out = null;
                }

            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
        // The flag is always "true" here, so callHome runs after the loop even when some copies
        // failed.
        writeflag = "true";

        if (writeflag.equals("true")) {
            callHome();
        }

    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. It closes neither stream; the caller
        // does that.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
