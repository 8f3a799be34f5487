package com.valbelor.anastasia.models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture picked for the partner check: the bitmap previewed in the image row, the Uri it came
 * from and the path of its compressed copy, which is the file that is uploaded.
 */
public class Profile_Image {

    private Bitmap bitmap;
    private Uri uri;
    private String filePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
