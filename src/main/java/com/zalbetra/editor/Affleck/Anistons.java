package com.zalbetra.editor.Affleck;

import android.content.Context;

import com.zalbetra.editor.R;

/**
 * Run on the first launch: stores in Rukh the save folder under external storage, taken from the
 * app's settings (res/values/settings.xml).
 */
public class Anistons {

    public static void storeSettings(String name, String mode, Context context) {
        new Rukh(context).setSaveDirURL(context.getString(R.string.save_dir));
    }
}
