// Stands in for the crop screen copied from the Android Gallery (com.android.camera.CropImageActivity),
// which no registry serves. It crops at once, without UI: the image in the intent's data is cut to
// its centre area of aspectX:aspectY, scaled to outputX x outputY (enlarged only when "scale" is
// true), written as JPEG to MediaStore.EXTRA_OUTPUT, and that uri is returned as the result's data.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only EXTRA_OUTPUT receives the cropped image in this stub; the return-data extra, which
        // makes the Gallery crop screen return the bitmap in the result's "data" extra, is
        // ignored.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap source = decode(intent.getData(), intent.getIntExtra("outputX", 0),
                    intent.getIntExtra("outputY", 0));
            Bitmap result = crop(source, intent);
            write(result, output);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            Log.w(TAG, "Cannot crop " + intent.getData() + " to " + output, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Bitmap source, Intent intent) {
        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        int outX = intent.getIntExtra("outputX", 0);
        int outY = intent.getIntExtra("outputY", 0);
        boolean scale = intent.getBooleanExtra("scale", false);

        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = outX > 0 && outY > 0 ? outX : width;
            aspectY = outX > 0 && outY > 0 ? outY : height;
        }
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        Bitmap cut = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));

        if (outX <= 0 || outY <= 0 || (!scale && outX > cut.getWidth())) {
            return cut;
        }
        return Bitmap.createScaledBitmap(cut, outX, outY, true);
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the output size.
     */
    private Bitmap decode(Uri uri, int outX, int outY) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (outX > 0 && outY > 0) {
            while (options.outWidth / (options.inSampleSize * 2) >= outX
                    && options.outHeight / (options.inSampleSize * 2) >= outY) {
                options.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void write(Bitmap bitmap, Uri output) throws IOException {
        OutputStream out;
        if ("file".equals(output.getScheme())) {
            File file = new File(output.getPath());
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(output);
        }
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
