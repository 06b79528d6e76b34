package com.zalbetra.editor.Barrymore.Haasan;

/**
 * An app of the list that the home screen's grid shows.
 */
public class Sigourney extends Bill {

    public Sigourney(String icon, String appName, String packageName) {
        super(icon, appName, packageName);
    }
}
