package com.valbelor.anastasia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the camera or the gallery for one Activity and turns what comes back into bitmaps
 * and file paths. The results arrive in the Activity's onActivityResult under
 * Cons.IMAGE_CAMERA_REQUEST_CODE and Cons.IMAGE_REQUEST_CODE.
 */
public class ImagesFromFetching {

    private Activity activity;
    private SystemPermission systemPermission;
    /**
     * The camera writes its photo here. The name is fixed, so each photo replaces the one before,
     * which has been compressed by then.
     */
    private File cameraFile;

    public ImagesFromFetching(Activity activity) {
        this.activity = activity;
        systemPermission = new SystemPermission(activity);
    }

    /**
     * Without the camera and storage permissions they are asked for and the camera stays closed.
     */
    public void getCameraReady() {
        if (systemPermission.checkExternalReadWriteAndCameraPermission()) {
            openCamera();
        } else {
            systemPermission.requestExternalReadWriteAndCameraPermission();
        }
    }

    private void openCamera() {
        cameraFile = new File(activity.getCacheDir(), "camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app may only write to a content Uri that this app's FileProvider grants it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, Cons.IMAGE_CAMERA_REQUEST_CODE);
    }

    public Uri getCameraUri() {
        return Uri.fromFile(cameraFile);
    }

    /**
     * The gallery may return one image in getData() or several in getClipData().
     */
    public void getMultipleGalleryReady() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, Cons.IMAGE_REQUEST_CODE);
    }

    /**
     * A file Uri gives its own path. A content Uri is copied to one file in the cache, which the
     * next call overwrites, so the caller reads the path before asking for the next one.
     */
    public String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked_image");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return copy.getAbsolutePath();
        } catch (IOException e) {
            Log.v("AnastasiaError", "getPath: cannot read " + uri + " " + e.getMessage());
            return null;
        }
    }

    /**
     * The preview of the photo the camera wrote, or null when there is none.
     */
    public Bitmap requestForImageRequestCode() {
        return getBitmapFromUri(getCameraUri());
    }

    public Bitmap requestForGalleryRequestCode(Intent data) {
        return getBitmapFromUri(data.getData());
    }

    /**
     * A preview of the image behind the Uri, or null when it cannot be read.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            Log.v("AnastasiaError", "cannot read image " + uri + " " + e.getMessage());
            return null;
        }
    }

    /**
     * Once the permissions asked for by getCameraReady are granted, the camera opens.
     */
    public void requestForPermissionRequestCode() {
        if (systemPermission.checkExternalReadWriteAndCameraPermission()) {
            openCamera();
        }
    }
}
