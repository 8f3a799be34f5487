package com.valbelor.anastasia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Values and small helpers shared by the screens.
 */
public class Cons {

    /**
     * Profile image names are appended to this address.
     */
    public static final String IMAGE_URL = ApiClient.BASE_URL + "uploads/";

    /**
     * The favourites in memory. The screens reload it from SessionManager on create and resume.
     */
    public static List<Profile> wishlist = new ArrayList<>();

    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final int IMAGE_CAMERA_REQUEST_CODE = 101;
    public static final int IMAGE_REQUEST_CODE = 102;

    /**
     * Sets German as the default locale and as the locale of the context's resources.
     */
    public static void changeLocale(Context context) {
        Locale locale = Locale.GERMAN;
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void hideSoftKey(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The rows of the list come in one after another with the up_from_bottom animation.
     */
    public static void setAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.up_from_bottom));
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
