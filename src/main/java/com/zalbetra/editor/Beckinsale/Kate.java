/*
 * Downloads a "preview.webp" for each category name that Jean.getAllCategoryName returns and
 * stores it under the storage root, Jenniferr.SDCardPath and the encoded category name. onCreate
 * loads the categories, sets cnt to 0, and starts the first DownloadPreview only if Weaver reports
 * a connection. From then on, each task's onPostExecute moves to the next index. After the last
 * category it stops the service through the static context. Within one chain a single task runs at
 * a time, so each download in turn uses the shared static buffer, streams and byte counters.
 */
package com.zalbetra.editor.Beckinsale;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalbetra.editor.Affleck.Jenniferr;
import com.zalbetra.editor.Affleck.Rukh;
import com.zalbetra.editor.Barrymore.Haasan.Weaver;
import com.zalbetra.editor.Van.Jean;
import com.zalbetra.editor.Wilsonnb.Galifianakis;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Service that downloads "preview.webp" for each category in the database, one at a time: each
 * DownloadPreview starts the next when it finishes. The state is static so every task in that
 * chain shares it.
 */
public class Kate extends Service
{
    /**
     * Supplies the base download URL that each preview URL is built from.
     */
    static  Rukh appPrefs;
    private static Context context;
    private static Weaver cd;
    private static Jean databaseAdapter;
    /**
     * The connection, streams and buffer below are static and are reassigned by each download in
     * the chain.
     */
    private static URL url;
    private static URLConnection urlconnection;
    private static OutputStream outputstream;
    private static InputStream inputstream;
    /**
     * Index of the next category to fetch. onCreate starts it at 0; only onPostExecute advances it.
     */
    private static int cnt = 0;
    private static ArrayList<Galifianakis> categoryArrayList;
    /**
     * Bytes received so far in the current download; it is reset to 0 after a download completes.
     */
    private static long totalSize = 0;
    /**
     * Content length reported by the server, used as the divisor for progress; URLConnection gives
     * -1 when no length is sent.
     */
    private static int FileSize;
    private static byte[] dataArray;
    private static String path = Environment.getExternalStorageDirectory().toString();

    public Kate()
    {

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.e("Favicon Service", "Created");
        context = this;
        cd = new Weaver(context);
        databaseAdapter = new Jean(context);
        appPrefs = new Rukh(context);
        categoryArrayList = new ArrayList<>();
        categoryArrayList.addAll(databaseAdapter.getAllCategoryName());
        cnt = 0;
        // With no connection or an empty category list, no task starts and nothing here calls
        // stopSelf.
        if (cd.isConnectingToInternet() && cnt < categoryArrayList.size())
        {
            String CategoryName = categoryArrayList.get(cnt).getCategoryName();
            String FileName = "preview.webp";
            // Spaces become %20 for the URL, and the same encoded name is used as the folder on
            // disk; for example " Love Fonts " becomes "Love%20Fonts".
            CategoryName = CategoryName.trim().replaceAll(" ","%20");
            // FileName is fixed as "preview.webp", so this check is false and the WEBP branch is
            // taken.
            if(FileName.contains("jpg"))
            {
                new DownloadPreview(appPrefs.getDownloadURL() + Jenniferr.Fonts + CategoryName + "/" + FileName, Bitmap.CompressFormat.JPEG, FileName, CategoryName).execute();
            }
            else
            {
                new DownloadPreview(appPrefs.getDownloadURL() + Jenniferr.Fonts + CategoryName + "/" + FileName, Bitmap.CompressFormat.WEBP, FileName, CategoryName).execute();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        Log.e("Favicon Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.e("Favicon Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Creates the category folder if it is missing, creates an empty file in it, and returns that
     * file's path; a createNewFile failure is printed and the path is still returned.
     */
    public static String isDirFound(String CategoryName, String filename)
    {
        String path = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(path + Jenniferr.SDCardPath + CategoryName);
        if (!myDir.exists())
        {
            myDir.mkdirs();
        }
        File file = new File(myDir, filename);
        try
        {
            file.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first, and requires the
     * target to lie strictly below the base folder. The trailing separator stops a base ".../Foo"
     * from matching ".../FooBar". An IOException counts as outside.
     */
    private static boolean isInsideBaseDir(File file)
    {
        try
        {
            String base = new File(path + Jenniferr.SDCardPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    public static class DownloadPreview extends AsyncTask<String, String, String>
    {
        String MainURL, filename, CategoryName;
        Bitmap.CompressFormat format;

        public DownloadPreview(String _url, Bitmap.CompressFormat _format, String _filename, String _CategoryName)
        {
            MainURL = _url;
            format = _format;
            filename = _filename;
            CategoryName =_CategoryName;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values)
        {

        }

        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                if (cd.isConnectingToInternet())
                {
                    final File myImageFile = new File(path + Jenniferr.SDCardPath + CategoryName + "/" + filename);
                    // A file that already exists is skipped, so each preview path is fetched once
                    // it has arrived whole.
                    if (!myImageFile.exists() && isInsideBaseDir(myImageFile))
                    {
                        try
                        {
                            Log.e("Favicon ", "Downloaded ... ");
                            dataArray = new byte[1024];
                            url = new URL(MainURL);
                            urlconnection = url.openConnection();
                            urlconnection.connect();
                            // Opens a connection only to read the length; the body is read through
                            // url.openStream on the next line.
                            FileSize = urlconnection.getContentLength();
                            inputstream = new BufferedInputStream(url.openStream());
                            // isDirFound creates the folder and the empty file before the stream
                            // opens it.
                            outputstream = new FileOutputStream(isDirFound(CategoryName, filename));
                            int count1;
                            while ((count1 = inputstream.read(dataArray)) != -1)
                            {
                                totalSize = totalSize + count1;
                                // The product is computed as a long before the cast; for example,
                                // 512 of 2048 bytes gives "25". onProgressUpdate ignores the
                                // value.
                                publishProgress("" + (int) (totalSize * 100 / FileSize));
                                outputstream.write(dataArray, 0, count1);
                            }
                            outputstream.flush();
                            outputstream.close();
                            inputstream.close();
                            // Reset so the next category's progress counts from zero.
                            totalSize = 0;

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Streams closed and a part-written file removed: it would pass the exists
                            // check on every later run.
                            try
                            {
                                inputstream.close();
                                outputstream.close();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                            myImageFile.delete();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The returned URL only fills the AsyncTask result; onPostExecute does not read it.
            return MainURL;

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                // Advancing only after each task ends keeps the downloads sequential. A failed
                // download does not stop the chain; the service stops after the last category.
                cnt++;
                // For example, with 3 categories the tasks for indexes 0, 1 and 2 run; the third
                // task's onPostExecute sees cnt 3 and takes the stopSelf branch.
                if (cnt < categoryArrayList.size())
                {
                    String CategoryName = categoryArrayList.get(cnt).getCategoryName();
                    String FileName = "preview.webp";
                    // Built the same way as in onCreate, so every task's URL and folder follow the
                    // same pattern.
                    CategoryName = CategoryName.trim().replaceAll(" ","%20");
                    if(FileName.contains("jpg"))
                    {
                        new DownloadPreview(appPrefs.getDownloadURL() + Jenniferr.Fonts + CategoryName + "/" + FileName, Bitmap.CompressFormat.JPEG, FileName, CategoryName).execute();
                    }
                    else
                    {
                        new DownloadPreview(appPrefs.getDownloadURL() + Jenniferr.Fonts + CategoryName + "/" + FileName, Bitmap.CompressFormat.WEBP, FileName, CategoryName).execute();
                    }
                }
                else
                {
                    ((Kate) context).stopSelf();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
