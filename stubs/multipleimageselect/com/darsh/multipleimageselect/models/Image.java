// Stand-in for MultipleImageSelect's Image model (com.darsh.multipleimageselect): a picture and
// whether it is picked.
package com.darsh.multipleimageselect.models;

public class Image {
    public String path;
    public boolean selected;

    public Image(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}
