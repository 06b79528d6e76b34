/*
 * Reads the file names in the app's "data" asset folder and, for each name, opens the archive with
 * that name in the temp folder under the fonts path on external storage. Each archive is extracted
 * with Jenniferr.unzip and then deleted. The asset names, not the temp folder's contents, decide
 * which archives are opened; listing the temp folder only decides whether any work runs at all.
 */
package com.zalbetra.editor.Beckinsale;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalbetra.editor.Affleck.Jenniferr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Service that, on creation, unzips in the background every archive named in the "data" asset
 * folder from the temp folder under the fonts directory into the fonts directory, then stops itself.
 */
public class Atkinson extends Service
{
    /**
     * Root of external storage; every path below appends Jenniferr.SDCardPath and
     * Jenniferr.AssFonts to it.
     */
    String path = Environment.getExternalStorageDirectory().toString();
    ArrayList<String> arrayList;

    public Atkinson()
    {

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.e("Service", "Created");
        // Unzipping is file work, so it runs off the main thread.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                UnzipAllFonts();
                return null;
            }
        }.execute();
    }

    public void UnzipAllFonts()
    {
        try
        {
            AssetManager am = getAssets();
            // The list is rebuilt on each call, so names from an earlier run are not kept.
            arrayList = new ArrayList<String>();
            try
            {
                for (String file : am.list("data"))
                {
                    arrayList.add(file);
                }
            }
            catch (IOException e)
            {
                // If the asset listing fails, the list stays empty and the loop below extracts
                // nothing.
                Log.e("tag", "Failed to get asset file list.", e);
            }

            File tempDir = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts + "temp/");
            File[] files = tempDir.listFiles();
            // listFiles returns null when the temp folder is missing or is not a directory; then
            // nothing is extracted and no stopSelf call is made on this path.
            if (files != null)
            {
                try
                {
                    for (int i = 0; i < arrayList.size(); i++)
                    {
                        File archive = new File(path + Jenniferr.SDCardPath + Jenniferr.AssFonts + "temp/" + arrayList.get(i));

                        Jenniferr.unzip(archive, path + Jenniferr.SDCardPath + Jenniferr.AssFonts);
                        // The archive is deleted once it has been extracted, so it is not
                        // extracted again on a later run.
                        archive.delete();
                    }
                    stopSelf();
                }
                catch (Exception e)
                {
                    // An exception from any archive ends the loop, leaves the later archives in
                    // temp, and stops the service.
                    stopSelf();
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            stopSelf();
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }
}
