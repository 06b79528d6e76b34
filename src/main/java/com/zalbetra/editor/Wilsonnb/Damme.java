/*
 * Pairs a font name with a theme name; the constructor sets both and each setter replaces one
 * alone.
 */
package com.zalbetra.editor.Wilsonnb;

public class Damme
{
    /**
     * Package-private, so same-package code can read these directly.
     */
    String FontsName, ThemeName;

    public Damme(String fontsName, String themeName)
    {
        FontsName = fontsName;
        ThemeName = themeName;
    }

    public String getFontsName() {
        return FontsName;
    }

    public void setFontsName(String fontsName) {
        FontsName = fontsName;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }
}
