package com.zalbetra.editor.Affleck;

import android.content.Context;

import com.zalbetra.editor.R;

/**
 * Run on every launch: stores in Rukh the content server's download URL and the catalog's file
 * name, taken from the app's settings (res/values/settings.xml).
 */
public class Khani {

    public static void storeSettings(String name, String mode, Context context) {
        Rukh appPrefs = new Rukh(context);
        appPrefs.setDownloadURL(context.getString(R.string.download_url));
        appPrefs.setFileName(context.getString(R.string.file_name));
    }
}
