// Stand-in for TakePhoto's TImage (org.devio.takephoto): one picked or captured image file.
package org.devio.takephoto.model;

public class TImage {
    private final String originalPath;
    private String compressPath;

    public TImage(String path) {
        originalPath = path;
        compressPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** No compression runs here: the file handed back is the original. */
    public boolean isCompressed() {
        return false;
    }
}
