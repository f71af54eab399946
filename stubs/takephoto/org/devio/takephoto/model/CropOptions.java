// Stand-in for TakePhoto's CropOptions (org.devio.takephoto): the crop size a caller asks for.
package org.devio.takephoto.model;

public class CropOptions {
    int aspectX, aspectY, outputX, outputY;
    boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        /** Aspect X. */
        public Builder a(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        /** Aspect Y. */
        public Builder b(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /** Output width. */
        public Builder c(int outputX) {
            options.outputX = outputX;
            return this;
        }

        /** Output height. */
        public Builder d(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
