// Stand-in for TakePhoto's CompressConfig (org.devio.takephoto): the size limits of a compressed image.
package org.devio.takephoto.compress;

public class CompressConfig {
    /**
     * Both limits start at 0 in this stub, unlike TakePhoto, whose defaults are 100 KB and 1200
     * pixels.
     */
    int maxSize, maxPixel;
    boolean enableReserveRaw = true;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /** Largest file size in bytes. */
        public Builder a(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Longest side in pixels. */
        public Builder b(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Whether the uncompressed original is kept. */
        public Builder a(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
