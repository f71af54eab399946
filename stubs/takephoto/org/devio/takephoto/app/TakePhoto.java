// Stand-in for TakePhoto's TakePhoto (org.devio.takephoto): picks or captures an image and reports it.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {
    /** Restores the state saved with the activity. */
    void onCreate(Bundle savedInstanceState);

    /** Picks one image from the gallery into outPutUri, cropped. */
    void a(Uri outPutUri, CropOptions options);

    /** Captures one image with the camera into outPutUri, cropped. */
    void b(Uri outPutUri, CropOptions options);

    void onPickMultiple(int limit);

    void onPickFromCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
