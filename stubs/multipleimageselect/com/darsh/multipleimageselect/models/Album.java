// Stand-in for MultipleImageSelect's Album model (com.darsh.multipleimageselect): a picture folder.
package com.darsh.multipleimageselect.models;

public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
