/*
 * Loads the list of profiles bundled in the asset profiles.json. The asset is read whole into a
 * UTF-8 string and parsed as a JSON array. Each element is then turned into a Profile with Gson.
 * Any failure along the way makes loadProfiles return null instead of a list.
 */
package com.valbelor.anastasia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Utils {
    private static final String TAG = "Utils";

    public static List<Profile> loadProfiles(final Context context, final ProfileData data) {
        try {
            Gson gson = new GsonBuilder().create();
            JSONArray profileArray = new JSONArray(loadJSONFromAsset(context,"profiles.json"));
            List<Profile> profiles = new ArrayList<>();
            for (int i = 0; i < profileArray.length(); i++) {

                // For an object element, getString yields its JSON text, which Gson then parses
                // into a Profile.
                String profileJson = profileArray.getString(i);
                Profile profile = gson.fromJson(profileJson, Profile.class);
                profiles.add(profile);
            }
            return profiles;
        } catch (Exception e) {
            // Any exception lands here: a missing asset, malformed JSON, or a Profile Gson cannot
            // map. The caller then gets null.
            e.printStackTrace();
        }

        return null;
    }

    private static String loadJSONFromAsset(final Context context, final String path) {
        String json = null;
        try {
            AssetManager asset = context.getAssets();
            Log.d(TAG, "path " + path);
            InputStream is = asset.open(path);
            // The buffer size comes from the bytes the stream reports as available.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // A null result here makes the JSONArray constructor in loadProfiles throw, so that
            // method also returns null.
            return null;
        }
        return json;
    }
}
