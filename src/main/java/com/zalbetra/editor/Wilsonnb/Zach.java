/*
 * Holds a root directory, directory and image name, with three constructors that fill
 * progressively fewer fields and leave the rest null until set.
 */
package com.zalbetra.editor.Wilsonnb;

public class Zach
{
    String RootDirName, DirName, ImageName;

    public String getRootDirName() {
        return RootDirName;
    }

    public void setRootDirName(String rootDirName) {
        RootDirName = rootDirName;
    }

    public Zach(String rootDirName, String dirName, String imageName) {
        RootDirName = rootDirName;
        DirName = dirName;
        ImageName = imageName;
    }

    /**
     * RootDirName stays null; the last path component is stored as DirName.
     */
    public Zach(String lastPathComponent, String imageName)
    {
        DirName = lastPathComponent;
        ImageName = imageName;
    }

    /**
     * Only DirName is set; RootDirName and ImageName stay null.
     */
    public Zach(String dirName)
    {
        DirName = dirName;
    }

    public String getDirName() {
        return DirName;
    }

    public void setDirName(String dirName) {
        DirName = dirName;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
