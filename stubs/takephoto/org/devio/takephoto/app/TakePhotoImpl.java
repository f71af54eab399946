// Stand-in for TakePhoto's TakePhotoImpl (org.devio.takephoto). Camera and gallery are devices: it sends
// the system capture / pick intents, and a returned result hands back the file the caller named (a picked
// picture is copied there, as the crop would write it) or the picked images' paths, to the TakeResultListener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_PICK = 1002;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outPutUri = savedInstanceState.getParcelable("outPutUri");
    }

    @Override
    public void a(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        // options are ignored and no crop screen opens, unlike the library.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
    }

    @Override
    public void b(Uri outPutUri, CropOptions options) {
        // The capture is not cropped; options goes unused.
        onPickFromCapture(outPutUri);
    }

    @Override
    public void onPickMultiple(int limit) {
        outPutUri = null;
        // The picker is the system one and limit only switches multi-select on; nothing caps the
        // count as the library's picker does.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), REQUEST_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        // as TakePhoto does, a file is handed to the camera app through the app's FileProvider
        Uri target = "file".equals(outPutUri.getScheme())
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath()))
                : outPutUri;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    /**
     * An empty body: nothing is compressed, where the library compresses each image by config.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    private boolean copy(Uri from, Uri to) {
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to.getPath())) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        if (outPutUri != null) {
            // a picked picture is cropped into the file the caller named: here it is copied there
            if (requestCode == REQUEST_PICK && data != null && data.getData() != null && !copy(data.getData(), outPutUri)) {
                listener.takeFail(new TResult(images), "cannot read the picked image");
                return;
            }
            images.add(new TImage(outPutUri.getPath()));
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) images.add(new TImage(clip.getItemAt(i).getUri().getPath()));
        } else if (data != null && data.getData() != null) {
            images.add(new TImage(data.getData().getPath()));
        }
        if (images.isEmpty()) listener.takeFail(new TResult(images), "no image");
        else listener.takeSuccess(new TResult(images));
    }
}
