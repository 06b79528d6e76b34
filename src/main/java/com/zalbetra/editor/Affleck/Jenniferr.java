package com.zalbetra.editor.Affleck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zalbetra.editor.Barrymore.Haasan.Murray;
import com.zalbetra.editor.R;
import com.zalbetra.editor.Wilsonnb.Zach;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Paths, ad keys and values shared across the app, and the helpers that several screens call.
 */
public class Jenniferr {

    /**
     * Save folder below external storage, read from Rukh by the splash screen.
     */
    public static String SDCardPath = "";
    /**
     * Fonts folder below the save folder.
     */
    public static String AssFonts = "Fonts/";
    /**
     * Fonts folder on the content server, below the download URL.
     */
    public static String Fonts = "Fonts/";
    public static ArrayList<Zach> dataArrayList = new ArrayList<>();
    public static Bitmap FinalBitmap;

    public static String TestDeviceFB = "TEST_DEVICE_FB";
    public static String TestDeviceID = "TEST_DEVICE_ID";
    public static String AM_BANNER_ON_HOME = "AM_BANNER_ON_HOME";
    public static String AM_NATIVE_BIG_HOME = "AM_NATIVE_BIG_HOME";
    public static String BG_Native_KEY = "BG_Native_KEY";
    public static String FB_INTERSTITIAL = "FB_INTERSTITIAL";

    /**
     * Extracts every entry of the archive below targetDirectory, creating the folders it needs.
     */
    public static void unzip(File zipFile, String targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                if (ze.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * True when FileName exists in DirName below the save folder on external storage.
     */
    public static boolean isFileFound(String DirName, String FileName) {
        String path = Environment.getExternalStorageDirectory().toString();
        return new File(path + SDCardPath + DirName + "/" + FileName).exists();
    }

    /**
     * Opens the store page that lists the maker's apps.
     */
    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.developer_page))));
    }

    /**
     * Asks for a rating; confirming opens this app's store page.
     */
    public static void ratingDialog(final Activity activity) {
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(activity.getString(R.string.rate_title))
                .setContentText(activity.getString(R.string.rate_text))
                .setCancelText("Later").setConfirmText("Rate")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Murray.getApp(activity, activity.getPackageName());
                    }
                }).show();
    }
}
