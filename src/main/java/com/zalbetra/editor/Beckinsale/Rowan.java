/*
 * Fetches one JSON document with Volley from the preference-supplied download URL and file name.
 * It then rebuilds two local tables from that document: NameArtMaster from the "NameArt" array,
 * then FontStoreMaster from the "FontStore" array. getData sends the request. onResponse keeps the
 * FontStore array in a field and starts the NameArt pass of DecodeLatestData. When that pass
 * finishes it starts the FontStore pass, whose completion starts Kate and stops this service. A
 * table is rebuilt only when its row count differs from its array's length.
 */
package com.zalbetra.editor.Beckinsale;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Barrymore.Haasan.Weaver;
import com.zalbetra.editor.Van.Jean;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rowan extends Service
{
    SQLiteDatabase myDatabase;
    JsonObjectRequest jsonObjRequest;
    JSONArray jsonNameArt, jsonFontStore, jsonAppData;
    private RequestQueue mVolleyQueue;
    JSONObject responseAppData;
    public String CurveMastersuccess = "1";
    Rukh objPref;
    Jean objDb;
    String AppDataSuccess, TodayTrandingSuccess;
    Weaver cd;
    private static final String TAG_REQUEST = "MY_TAG";
    public static String name = "", email = "";
    AsyncTask<Void, Void, Void> mRegisterTask;

    public Rowan()
    {
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new Rukh(this);
        objDb = new Jean(this);
        // One request queue per service instance; onDestroy stops it, so queued requests are no
        // longer dispatched.
        mVolleyQueue = Volley.newRequestQueue(this);
        getData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        mVolleyQueue.stop();
        stopSelf();
    }

    private void getData()
    {
        String url = objPref.getDownloadURL();
        // The file name is appended to the base URL directly with no separator, and building the
        // Uri passes the string through unchanged.
        Uri builtUri = Uri.parse(url + objPref.getFileName()).buildUpon().build();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builtUri.toString(), null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // If either array is missing, getJSONArray throws, the error is printed, and no
                // pass starts and nothing stops the service.
                try
                {
                    jsonNameArt = response.getJSONArray("NameArt");
                    // FontStore is kept in a field so the NameArt pass can hand it to the second
                    // pass when it finishes.
                    jsonFontStore = response.getJSONArray("FontStore");
                    new DecodeLatestData(jsonNameArt, "NameArt").execute();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Every error branch is empty, so on failure no table changes; the service stops.
                if (error instanceof NetworkError)
                {

                }
                else if (error instanceof ServerError)
                {

                }
                else if (error instanceof AuthFailureError)
                {
                }
                else if (error instanceof ParseError)
                {
                }
                else if (error instanceof NoConnectionError)
                {
                }
                else if (error instanceof TimeoutError)
                {
                }
                stopSelf();
            }
        });
        // Initial timeout of 30 s with one retry; a backoff multiplier of 1.0 doubles the retry's
        // timeout to 60 s.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The tag lets this request be cancelled through the queue by tag.
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Runs one table pass off the main thread. type chooses the table, and onPostExecute decides
     * what runs next; any type other than the two handled only reaches stopSelf.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String>
    {
        JSONArray jsonArr, jsonArray, jsonArrayFonts, jsonArrayABC, jsonArrayDir;
        String type;

        public DecodeLatestData(JSONArray response, String _type)
        {
            this.jsonArr = response;
            this.type = _type;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params)
        {

            try
            {
                // Opens the database directly by name for the raw statements and transaction;
                // finally closes it.
                myDatabase = openOrCreateDatabase(Jean.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("NameArt"))
                {
                    // For example, 5 stored rows against a 5-entry array skip the rebuild, while 4
                    // rows against 5 entries delete and reinsert.
                    if (objDb.getNoOfRecord("NameArtMaster") != jsonArr.length())
                    {
                        String InsertQuery = "INSERT INTO NameArtMaster(CategoryName,Fonts) VALUES (?,?);";
                        SQLiteStatement InsertStatement = myDatabase.compileStatement(InsertQuery);
                        // The clearing and the inserts for this table run inside one transaction,
                        // so a failed insert leaves the old rows.
                        myDatabase.beginTransaction();
                        try
                        {
                            // Deleting all rows inside the transaction means a rollback brings
                            // them back.
                            myDatabase.delete("NameArtMaster", null, null);
                            for (int i = 0; i < jsonArr.length(); i++)
                            {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                // Bindings are cleared for each category so no value carries over
                                // from the previous insert.
                                InsertStatement.clearBindings();
                                jsonArrayFonts = jObj.getJSONArray("Fonts");
                                for (int j = 0; j < jsonArrayFonts.length(); j++)
                                {
                                    String DirName = jsonArrayFonts.get(j).toString();
                                    // A font that CheckFontsRecord reports with a non-zero
                                    // count is skipped, so it is not inserted twice.
                                    int cnt = objDb.CheckFontsRecord(DirName, myDatabase);
                                    if (cnt != 0)
                                    {
                                        Log.e("Record Found", "Recoard Found " + DirName);
                                        continue;
                                    }
                                    else
                                    {
                                        // Each row pairs the category name with one font, so a
                                        // category with three fonts not yet recorded adds three
                                        // rows.
                                        InsertStatement.bindString(1, jObj.getString("CategoryName"));
                                        InsertStatement.bindString(2, jsonArrayFonts.get(j).toString());
                                        InsertStatement.execute();
                                    }
                                }
                            }
                            myDatabase.setTransactionSuccessful();
                            // The last entry is read only for the log. An empty array makes
                            // getJSONObject(-1) throw, which is caught below after the transaction
                            // is already marked successful, so the changes still commit.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("CategoryName ", " :: " + jObj.getString("CategoryName"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // endTransaction commits if setTransactionSuccessful was reached and rolls
                    // back otherwise.
                    myDatabase.endTransaction();
                }
                else if (type.equalsIgnoreCase("FontStore"))
                {
                    // Same count check as for NameArt, against this table and the FontStore array.
                    if (objDb.getNoOfRecord("FontStoreMaster") != jsonArr.length())
                    {
                        String InsertQuery = "INSERT INTO FontStoreMaster(Fonts) VALUES (?);";
                        SQLiteStatement InsertStatement = myDatabase.compileStatement(InsertQuery);
                        myDatabase.beginTransaction();
                        try
                        {
                            myDatabase.delete("FontStoreMaster", null, null);
                            for (int i = 0; i < jsonArr.length(); i++)
                            {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertStatement.clearBindings();
                                String DirName = jsonArr.get(i).toString();
                                int cnt = objDb.CheckFontsRecord(DirName, myDatabase);
                                if (cnt != 0)
                                {
                                    Log.e("Record Found", "Recoard Found " + DirName);
                                    continue;
                                }
                                else
                                {
                                    // Each entry's "Font" string becomes one row; a missing key
                                    // throws before the transaction is marked successful, so the
                                    // table is rolled back.
                                    InsertStatement.bindString(1, jObj.getString("Font"));
                                    InsertStatement.execute();
                                }
                            }
                            myDatabase.setTransactionSuccessful();
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            Log.e("FontStore ", " :: " + jObj.getString("Font"));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    myDatabase.endTransaction();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                System.gc();
                return null;
            }
            finally
            {
                // finally also runs after the early return in the catch, so the database is closed
                // on every path; this log line prints even after a failure.
                Log.e("Insert ", "Data Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // NameArt is always followed by FontStore, so the second table is written only after
            // the first has finished. Once FontStore is done, Kate fetches the category previews and
            // this service stops.
            if (type.equalsIgnoreCase("NameArt"))
            {
                new DecodeLatestData(jsonFontStore, "FontStore").execute();
            }
            else if (type.equalsIgnoreCase("FontStore"))
            {
                startService(new Intent(Rowan.this, Kate.class));
                stopSelf();
            }
            else
            {
                stopSelf();
            }
        }
    }
}
