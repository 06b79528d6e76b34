/*
 * Pairs a category name with a fonts string, both set by the constructor and replaceable through
 * setters.
 */
package com.zalbetra.editor.Wilsonnb;

public class Galifianakis
{
    public Galifianakis(String categoryName, String fonts)
    {
        CategoryName = categoryName;
        Fonts = fonts;
    }

    /**
     * Package-private; Java allows declaring them after the constructor that assigns them.
     */
    String CategoryName, Fonts;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getFonts() {
        return Fonts;
    }

    public void setFonts(String fonts) {
        Fonts = fonts;
    }
}
