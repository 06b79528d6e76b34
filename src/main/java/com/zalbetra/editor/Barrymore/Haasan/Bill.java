package com.zalbetra.editor.Barrymore.Haasan;

/**
 * One app of the more-apps list: its icon file on the server, its name and its package name.
 */
public class Bill {
    String Icon, AppName, PackageName;

    public Bill(String icon, String appName, String packageName) {
        Icon = icon;
        AppName = appName;
        PackageName = packageName;
    }

    public String getIcon() {
        return Icon;
    }

    public String getAppName() {
        return AppName;
    }

    public String getPackageName() {
        return PackageName;
    }
}
