package com.valbelor.anastasia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes smaller JPEG copies of picked pictures for the upload. The copies go to the app's own
 * files, in the folder "compressed"; ThankYouActivity deletes them once the request is sent.
 */
public class ImageCompression {

    /**
     * The longer side of a copy is at most this many pixels.
     */
    private static final int MAX_SIDE = 1024;
    private static final int QUALITY = 80;

    private Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of the new copy, or null when the picture cannot be read or written.
     */
    public String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            Log.v("AnastasiaError", "compressImage: cannot decode " + imagePath);
            return null;
        }

        // Sampling only halves, so the last step scales exactly to MAX_SIDE.
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }

        File folder = new File(context.getFilesDir(), "compressed");
        folder.mkdirs();
        try {
            File file = File.createTempFile("IMG_", ".jpg", folder);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest power of two that keeps the longer side at or above maxSide.
     */
    private static int sampleSize(int width, int height, int maxSide) {
        int size = 1;
        while (Math.max(width, height) / (size * 2) >= maxSide) {
            size *= 2;
        }
        return size;
    }
}
