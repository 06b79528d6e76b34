/*
 * Carries a category, font and theme name, plus an optional Alpha string, as mutable fields;
 * callers choose the constructor by whether Alpha is known.
 */
package com.zalbetra.editor.Wilsonnb;

public class Owen {
    String CategoryName, FontsName, ThemeName, Alpha;

    /**
     * Leaves Alpha null, so getAlpha returns null until setAlpha is called.
     */
    public Owen(String categoryName, String fontsName, String themeName) {
        CategoryName = categoryName;
        FontsName = fontsName;
        ThemeName = themeName;
    }

    /**
     * Uses this.Alpha because the parameter shares the field's name and would otherwise shadow it.
     */
    public Owen(String categoryName, String fontsName, String themeName, String Alpha) {
        CategoryName = categoryName;
        FontsName = fontsName;
        ThemeName = themeName;
        this.Alpha = Alpha;
    }

    public String getAlpha() {
        return Alpha;
    }

    public void setAlpha(String alpha) {
        this.Alpha = alpha;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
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
