/*
 * Keeps a list of favourite profiles and a Firebase instance ID in the app's default shared
 * preferences. The whole favourites list is stored as one JSON string under a single key. Every
 * change reads the full list through getFavorites, edits it in memory and writes it all back
 * through saveFavorites. Profiles are matched by comparing getId values with equals.
 */
package com.valbelor.anastasia.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valbelor.anastasia.models.Profile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionManager {

    public static final String PREFS_NAME = "PRODUCT_APP";
    public static final String FAVORITES = "Profile_Favorite";
    public static final String KEY_FIREBASE_INSTANCE_ID = "instanceId";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private Context _context;

    /**
     * Opens the default preferences and creates the one editor that every save method below
     * reuses.
     */
    public SessionManager(Context context) {
        this._context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
    }

    /**
     * Serializes the whole list with Gson and replaces whatever was stored before; an empty list
     * is stored as an empty JSON array, which getFavorites reads back as an empty list.
     */
    public void saveFavorites(List<Profile> favorites) {
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(FAVORITES, jsonFavorites);
        editor.apply();
        editor.commit();
    }

    /**
     * Appends without looking for an entry with the same id, so adding one profile twice stores it
     * twice.
     */
    public void addFavorite(Profile profile) {
        List<Profile> favorites = getFavorites();
        if (favorites == null)
            favorites = new ArrayList<Profile>();
        favorites.add(profile);
        saveFavorites(favorites);
    }

    /**
     * Removes only the first entry whose id matches; for ids [a, b, a], removing a leaves [b, a].
     * The list is written back even when nothing matched.
     */
    public void removeFavorite(Profile profile) {
        ArrayList<Profile> favorites = getFavorites();
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                Log.v("Anastasia", "deleted id ===" + profile.getId() + "\n found id===" + favorites.get(i).getId());
                if (profile.getId().equals(favorites.get(i).getId())) {
                    favorites.remove(i);
                    Log.v("Anastasia", "Deleted from session");
                    break;
                }
            }
            saveFavorites(favorites);
        }
    }

    public void saveFirebaseInstanceId(String id) {
        editor.putString(KEY_FIREBASE_INSTANCE_ID, id);
        editor.apply();
    }

    public String getFirebaseInstanceId() {
        return pref.getString(KEY_FIREBASE_INSTANCE_ID, null);
    }

    /**
     * Replaces the first entry with a matching id and keeps its position; with no match, the
     * profile is not added and the list is saved unchanged.
     */
    public void updateFavorite(Profile profile) {
        ArrayList<Profile> favorites = getFavorites();
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                Log.v("Anastasia", "update id ===" + profile.getId() + "\n found id===" + favorites.get(i).getId());
                if (profile.getId().equals(favorites.get(i).getId())) {
                    favorites.set(i, profile);
                    Log.v("Anastasia", "updated in session");
                    break;
                }
            }
            saveFavorites(favorites);
        }
    }

    public Boolean checkFavouriteGirls(String id) {
        ArrayList<Profile> favorites = getFavorites();
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                Log.v("Anastasia", "deleted id ===" + id + "\n found id===" + favorites.get(i).getId());
                if (id.equals(favorites.get(i).getId())) {
                    Log.v("Anastasia", "Deleted from session");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new modifiable list on each call, empty when nothing has been saved yet, so callers
     * can edit it and pass it to saveFavorites.
     */
    public ArrayList<Profile> getFavorites() {
        if (pref.contains(FAVORITES)) {
            String jsonFavorites = pref.getString(FAVORITES, null);
            Gson gson = new Gson();
            Profile[] favoriteItems = gson.fromJson(jsonFavorites,
                    Profile[].class);
            return new ArrayList<Profile>(Arrays.asList(favoriteItems));
        } else
            return new ArrayList<Profile>();
    }

}
