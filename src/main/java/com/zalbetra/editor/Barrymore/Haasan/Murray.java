package com.zalbetra.editor.Barrymore.Haasan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbetra.editor.R;

import java.util.ArrayList;

/**
 * The more-apps lists that Jake fills, and the store link for one app.
 */
public class Murray {
    public static ArrayList<Bill> allAppsArrayList = new ArrayList<>();
    public static ArrayList<Bill> withBannersArrayList = new ArrayList<>();
    public static ArrayList<Bill> withoutBannersArrayList = new ArrayList<>();
    public static ArrayList<Sigourney> commonAllAppsArrayList = new ArrayList<>();
    /**
     * Base URL of the app icons; each entry's icon name is appended to it.
     */
    public static String PreviewURL = "";

    /**
     * Opens the store page of the app with this package name.
     */
    public static void getApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_page) + packageName)));
    }
}
