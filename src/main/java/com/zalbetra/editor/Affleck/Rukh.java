/*
 * Wraps one private preferences file, "NameArtPreferences", and gives each stored value a fixed
 * key through the private get and set helpers. Because the file name is fixed, every Rukh over any
 * Context of the app reads and writes the same values. So a setting written through one instance,
 * as Khani and Anistons do, is read by a new instance made later.
 */
package com.zalbetra.editor.Affleck;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Every value is a String, and every getter gives "" while nothing is
 * stored under its key.
 */
public class Rukh {

    private final SharedPreferences preferences;

    public Rukh(Context context) {
        preferences = context.getSharedPreferences("NameArtPreferences", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        // commit() writes to storage before it returns, so a Rukh created right after this call
        // already reads the new value; the boolean it returns is not checked here.
        preferences.edit().putString(key, value).commit();
    }

    public String getPrivacyAccepted() {
        return get("PrivacyAccepted");
    }

    public void setPrivacyAccepted(String privacyAccepted) {
        set("PrivacyAccepted", privacyAccepted);
    }

    public String getIsFirstTimeLoading() {
        return get("IsFirstTimeLoading");
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        set("IsFirstTimeLoading", isFirstTimeLoading);
    }

    public String getDownloadURL() {
        return get("DownloadURL");
    }

    public void setDownloadURL(String downloadURL) {
        set("DownloadURL", downloadURL);
    }

    public String getFileName() {
        return get("FileName");
    }

    public void setFileName(String fileName) {
        set("FileName", fileName);
    }

    public String getSaveDirURL() {
        return get("SaveDirURL");
    }

    public void setSaveDirURL(String saveDirURL) {
        set("SaveDirURL", saveDirURL);
    }

    public String getBIT128() {
        return get("BIT128");
    }

    /**
     * Gives "" while no name is stored; Sandra lowercases this value and passes it to Drew
     * unchanged.
     */
    public String getUserName() {
        return get("UserName");
    }

    public void setUserName(String userName) {
        set("UserName", userName);
    }

    public void setFrameId(String frameId) {
        set("FrameId", frameId);
    }

    public String getFontsID() {
        return get("FontsID");
    }

    public void setFontsID(String fontsID) {
        set("FontsID", fontsID);
    }

    public String getBackgroundId() {
        return get("BackgroundId");
    }

    /**
     * Sandra stores here the tapped preview's list position as a decimal string, e.g. position 3
     * is stored as "3".
     */
    public void setBackgroundId(String backgroundId) {
        set("BackgroundId", backgroundId);
    }
}
