/*
 * Wraps Android runtime permission checks and requests for one Activity. check methods return true
 * only when every listed permission is granted. request methods ask only when at least one listed
 * permission is missing, and then ask for the whole group. Each request uses the same
 * Cons.PERMISSION_REQUEST_CODE, so the answer reaches the Activity's permission result callback
 * later and cannot be told apart by request code. The constructor also builds a GPSTracker, which
 * only the location check uses.
 */
package com.valbelor.anastasia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SystemPermission {

    private Activity context;
    private GPSTracker gpsTracker;

    public SystemPermission(Activity context) {
        this.context = context;
        gpsTracker = new GPSTracker(context);
    }

    /**
     * Only fine location is checked. When it is granted but GPS is off, this shows the settings
     * alert and still returns true.
     */
    public boolean checkLocationPermission() {
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context)) {
            if(!gpsTracker.isGPSEnabled){
                gpsTracker.showSettingsAlert();
            }
            return true;
        } else
            return false;
    }

    public boolean checkExternalReadWritePermission() {
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context) && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context);
    }

    public boolean checkPhoneCallPermission() {
        return checkPermission(Manifest.permission.CALL_PHONE, context);
    }

    /**
     * Returns at once; the user's answer arrives later through the Activity callback.
     */
    public void requestCallPermission() {
        if (!checkPermission(Manifest.permission.CALL_PHONE, context))
            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    public boolean checkExternalReadWriteAndCameraPermission() {
        return checkPermission(Manifest.permission.CAMERA, context) && checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context) && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context);
    }

    public void requestLocationPermission() {
        // If either location permission is missing, both are requested together.
        if (!checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context) || !checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context))
            requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    public void requestWriteExternalStoragePermission() {
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context))
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    public void requestReadExternalStoragePermission() {
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context))
            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    public void requestExternalReadWritePermission() {
        // Asks for both storage permissions when either is missing; write is listed before read.
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context) || !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context))
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    public void requestExternalReadWriteAndCameraPermission() {
        // A missing camera, read or write permission triggers a request for all three.
        if (!checkPermission(Manifest.permission.CAMERA, context) || !checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context) || !checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context))
            requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
    }

    /**
     * Returns true only when all six permissions are granted. Otherwise it requests all six,
     * including any already granted, and returns false, so the caller must wait for the result
     * callback.
     */
    public boolean checkAndRequestAllPermission() {
        if (checkPermission(Manifest.permission.CAMERA, context) && checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context) && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context) && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context) && checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context) && checkPermission(Manifest.permission.CALL_PHONE, context)) {
            return true;
        } else {
            requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Cons.PERMISSION_REQUEST_CODE, context);
        }
        return false;
    }

    /**
     * The stored Activity is passed here as a plain Context for the grant check.
     */
    private boolean checkPermission(String permission, Context context) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * Shows the system dialog for the given permissions; the Activity receives the outcome with
     * this request code.
     */
    private void requestPermission(String[] permission, int requestCode, Activity context) {
        ActivityCompat.requestPermissions(context, permission, requestCode);
    }
}
