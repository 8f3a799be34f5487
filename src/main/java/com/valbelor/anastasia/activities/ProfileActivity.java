/*
 * Shows one profile's details, photo slider and a four-tab bar, and lets the user add the profile
 * to a capped wishlist or open a contact screen. The profile comes in the launching intent and is
 * held in a static field. start, onCreate, the server refresh and the click handler all read or
 * replace that field. onCreate first fills the views from the intent's copy. It then records a hit
 * for the profile, sets the wishlist button label and fetches a fresh copy, whose reply redraws
 * the views. Any tab tap leaves for MainActivity, and onResume and updateBatch redraw the wishlist
 * badge from the shared Cons.wishlist.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.valbelor.anastasia.R;
import com.valbelor.anastasia.adapters.ProfileImageAdapter;
import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.models.GalleryImages;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileResponse;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back, girl_profile_icon;

    /**
     * Filled by setData. A field whose profile value is null keeps the text it already had, so
     * after the server refresh it still shows the intent copy's value.
     */
    private TextView
            txt_girl_age, txt_girl_profession, txt_girl_name, txt_girl_occupation, txt_girl_location, txt_girl_characteristic,
            txt_girl_id, txt_girl_weight, txt_girl_eye_color, txt_girl_hair_color, txt_girl_family, txt_girl_children,
            txt_girl_lang, txt_girl_languages, txt_girl_partner, txt_girl_height;

    /**
     * The wishlist button's label doubles as its state: onClick compares it with the
     * btn_add_to_wishlist string to decide whether an add is allowed.
     */
    private Button btn_add_to_wishlist, btn_contact_me;
    private RecyclerView recycler_girls_images;
    private ProfileImageAdapter adapter;
    /**
     * Rebuilt by loadImages from the profile's comma-separated image field each time setData runs.
     * It is cleared first, so a refresh does not append to the old entries.
     */
    private List<GalleryImages> list = new ArrayList<>();
    /**
     * Label of the screen that opened this one. start writes it, onCreate writes it again from the
     * intent, and onCreate matches it against the tab titles to choose which tab to highlight.
     */
    private static String from = "";

    /**
     * The profile and origin label also travel in the intent, which a screen rebuilt in a new
     * process still has; onCreate reads them from there. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this screen.
     */
    public static void start(Context context, Profile profile, String from) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("profile", profile).putExtra("from", from);
        context.startActivity(intent);
        // Set after startActivity has been called. onCreate replaces it with the copy read back
        // from the intent.
        mProfile = profile;
        ProfileActivity.from = from;
    }

    private RelativeLayout progress_bar_layout;
    private TabLayout tab_layout;
    private SliderLayout slider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initializeViews, which fills the views through setData only when this is
        // non-null.
        mProfile = (Profile) getIntent().getSerializableExtra("profile");
        from = getIntent().getStringExtra("from");
        initializeViews();

        setTabs();

        // Highlights the tab matching the opening screen: home is index 0, wishlist 1 and
        // notifications 2. Any other label leaves every tab plain.
        if (from != "") {
            Log.v("AnastasiaError", "selected tab===" + from);
            if (from.equalsIgnoreCase(getString(R.string.string_home))) {
                TabLayout.Tab homeTab = tab_layout.getTabAt(0);
                // Only the icon and activated state change. The tab is not selected, so the tab
                // listener does not fire and no navigation happens.
                homeTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_black_24dp);
                homeTab.getCustomView().setActivated(true);
            } else if (from.equalsIgnoreCase(getString(R.string.string_notifications))) {
                TabLayout.Tab newGirlsTab = tab_layout.getTabAt(2);
                newGirlsTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl_selected);
                newGirlsTab.getCustomView().setActivated(true);
            } else if (from.equalsIgnoreCase(getString(R.string.string_wishlist))) {
                TabLayout.Tab wishlistTab = tab_layout.getTabAt(1);
                wishlistTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp_blue);
                wishlistTab.getCustomView().setActivated(true);
            }
        }
        // The hit call, the favorite check and the refresh all need a profile. Without one the
        // screen keeps its layout defaults and the progress overlay is never shown.
        if (mProfile != null) {
            girlHitApi();
            checkForFavouriteGirl(mProfile);
            getProfile(mProfile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the shared wishlist from sessionManager, so a change made on another screen
        // shows in the badge on return.
        Cons.wishlist = sessionManager.getFavorites();

        // The badge sits only on the wishlist tab at index 1. With 3 entries it shows "3"; with
        // none it is set to GONE.
        if (tab_layout != null) {
            TabLayout.Tab wishlistTab = tab_layout.getTabAt(1);
            RelativeLayout relativeLayoutBadge = wishlistTab.getCustomView().findViewById(R.id.relative_badge);
            if (Cons.wishlist.size() > 0) {
                relativeLayoutBadge.setVisibility(View.VISIBLE);
                TextView textNotificationBadge = wishlistTab.getCustomView().findViewById(R.id.badge_text);
                textNotificationBadge.setText(String.valueOf(Cons.wishlist.size()));
                relativeLayoutBadge.bringToFront();
            } else
                relativeLayoutBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a view of this profile to the server. Every outcome is only logged and the screen
     * never changes; a body status of "1" counts as success.
     */
    private void girlHitApi() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ApiResponse> call = apiService.apiHits(mProfile.getId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            Log.v("AnastasiaError", "On Response of hit API ===Success====" + response.body().getMsg());
                        } else {
                            Log.v("AnastasiaError", "On Response of hit API ===not Success====" + response.body().getMsg());
                        }
                    } else {
                        Log.v("AnastasiaError", "On Response of hit API ===Body null====");
                    }
                } else {
                    Log.v("AnastasiaError", "On Response of hit API ===Error====" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.v("AnastasiaError", "On Response of hit API ===Failure====" + t.getMessage());
            }
        });
    }

    /**
     * Builds the four tabs in a fixed order: home 0, wishlist 1, notifications 2, more 3.
     * onCreate, onResume, updateBatch and the listener all address tabs by these indexes. Only the
     * wishlist tab is inflated with the badge layout, so relative_badge and badge_text lookups
     * belong on index 1.
     */
    private void setTabs() {
        View viewHome = getLayoutInflater().inflate(R.layout.custom_tab, null);
        viewHome.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
        TextView textViewHome = viewHome.findViewById(R.id.title);
        textViewHome.setText(R.string.string_home);
        tab_layout.addTab(tab_layout.newTab().setCustomView(viewHome));

        View viewWish = getLayoutInflater().inflate(R.layout.custom_tab_with_notification_badge, null);
        viewWish.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        TextView textViewWish = viewWish.findViewById(R.id.title);
        textViewWish.setText(R.string.string_wishlist);
        tab_layout.addTab(tab_layout.newTab().setCustomView(viewWish));

        View viewNotification = getLayoutInflater().inflate(R.layout.custom_tab, null);
        viewNotification.findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
        TextView textViewNotification = viewNotification.findViewById(R.id.title);
        textViewNotification.setText(R.string.string_notifications);
        tab_layout.addTab(tab_layout.newTab().setCustomView(viewNotification));

        View viewMore = getLayoutInflater().inflate(R.layout.custom_tab, null);
        viewMore.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
        TextView textViewMore = viewMore.findViewById(R.id.title);
        textViewMore.setText(R.string.string_more);
        tab_layout.addTab(tab_layout.newTab().setCustomView(viewMore));

        // Attached only after all four tabs exist, so adding them does not trigger navigation.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any selection opens MainActivity with whichTab set to the index as a string, for
                // example tab 2 sends "2". This screen then finishes.
                switch (tab.getPosition()) {
                    case 0:
                        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                        intent.putExtra("whichTab", "0");
                        startActivity(intent);
                        ProfileActivity.this.finish();
                        break;
                    case 1:
                        Intent intent1 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent1.putExtra("whichTab", "1");
                        startActivity(intent1);
                        ProfileActivity.this.finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent2.putExtra("whichTab", "2");
                        startActivity(intent2);
                        ProfileActivity.this.finish();
                        break;
                    case 3:
                        Intent intent3 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent3.putExtra("whichTab", "3");
                        startActivity(intent3);
                        ProfileActivity.this.finish();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the tab's unselected icon and title colour and clears its padding when
                // another tab takes the selection.
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
                        ((TextView) tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 1:
                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        ((TextView) tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 2:
                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
                        ((TextView) tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 3:
                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
                        ((TextView) tab.getCustomView().findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Handled like a selection, so tapping a tab that is already selected still leaves
                // for MainActivity.
                switch (tab.getPosition()) {
                    case 0:
                        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                        intent.putExtra("whichTab", "0");
                        startActivity(intent);
                        ProfileActivity.this.finish();
                        break;
                    case 1:
                        Intent intent1 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent1.putExtra("whichTab", "1");
                        startActivity(intent1);
                        ProfileActivity.this.finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent2.putExtra("whichTab", "2");
                        startActivity(intent2);
                        ProfileActivity.this.finish();
                        break;
                    case 3:
                        Intent intent3 = new Intent(ProfileActivity.this, MainActivity.class);
                        intent3.putExtra("whichTab", "3");
                        startActivity(intent3);
                        ProfileActivity.this.finish();
                        break;
                }
            }
        });
    }

    /**
     * Sets the button label from the stored favorites, and onClick later reads that label as the
     * added state. Without a sessionManager the label stays as the layout defines it.
     */
    private void checkForFavouriteGirl(Profile mProfile) {
        if (sessionManager != null) {
            if (sessionManager.checkFavouriteGirls(mProfile.getId()))
                btn_add_to_wishlist.setText(getString(R.string.btn_added_to_wishlist));
            else
                btn_add_to_wishlist.setText(getString(R.string.btn_add_to_wishlist));
        }
    }

    /**
     * On status "1" the reply's profile replaces the held one, keeping its selection flag, and the
     * screen and the stored favorite are refreshed from it.
     */
    private void getProfile(final Profile mProfile) {
        // Shown before the request is sent; each of the two callbacks hides it again.
        progress_bar_layout.setVisibility(View.VISIBLE);
        if (mProfile != null && mProfile.getId() != null) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            Call<ProfileResponse> profileResponse = apiService.getProfile(mProfile.getId());
            profileResponse.enqueue(new Callback<ProfileResponse>() {
                @Override
                public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                    progress_bar_layout.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Log.v("Anastasia", "Inside profile page==On response==" + response.body().getMsg());

                            if (Objects.requireNonNull(response.body()).getStatus().equalsIgnoreCase("1")) {
                                // The reply can arrive after the screen is destroyed, and the
                                // views are then left untouched.
                                if (!isDestroyed())
                                    if (mProfile != null) {
                                        response.body().getData().setSelected(mProfile.isSelected());
                                        // Written to the static field, not the parameter, so later
                                        // wishlist clicks and the contact screen use the server
                                        // copy.
                                        ProfileActivity.mProfile = response.body().getData();
                                        setData();
                                        sessionManager.updateFavorite(ProfileActivity.mProfile);
                                    }
                            }
                        }
                    } else {
                        Log.v("Anastasia", "Inside profile page==On response=error=" + response.message());
                    }
                }

                @Override
                public void onFailure(Call<ProfileResponse> call, Throwable t) {
                    progress_bar_layout.setVisibility(View.GONE);
                    Log.v("Anastasia", "Inside profile page==On response=failure==" + t.getMessage());
                }
            });
        }
    }

    /**
     * Runs after super.onCreate and after mProfile is taken from the intent, because it ends by
     * filling the views.
     */
    private void initializeViews() {

        progress_bar_layout = findViewById(R.id.progress_bar_layout);
        tab_layout = findViewById(R.id.tab_layout);

        back = findViewById(R.id.back);

        txt_girl_age = findViewById(R.id.txt_girl_age);
        txt_girl_profession = findViewById(R.id.txt_girl_profession);
        txt_girl_name = findViewById(R.id.txt_girl_name);
        txt_girl_occupation = findViewById(R.id.txt_girl_occupation);
        txt_girl_location = findViewById(R.id.txt_girl_location);
        txt_girl_characteristic = findViewById(R.id.txt_girl_characteristic);
        txt_girl_id = findViewById(R.id.txt_girl_id);
        txt_girl_weight = findViewById(R.id.txt_girl_weight);
        txt_girl_eye_color = findViewById(R.id.txt_girl_eye_color);
        txt_girl_hair_color = findViewById(R.id.txt_girl_hair_color);
        txt_girl_family = findViewById(R.id.txt_girl_family);
        txt_girl_children = findViewById(R.id.txt_girl_children);
        txt_girl_lang = findViewById(R.id.txt_girl_lang);
        txt_girl_languages = findViewById(R.id.txt_girl_languages);
        txt_girl_partner = findViewById(R.id.txt_girl_partner);
        txt_girl_height = findViewById(R.id.txt_girl_height);

        btn_contact_me = findViewById(R.id.btn_contact_me);
        girl_profile_icon = findViewById(R.id.girl_profile_icon);
        btn_add_to_wishlist = findViewById(R.id.btn_add_to_wishlist);

        slider = findViewById(R.id.slider);

        // This first fill uses the intent copy, so details show before the server replies;
        // getProfile's callback calls setData again.
        if (mProfile != null)
            setData();

        btn_contact_me.setOnClickListener(this);
        btn_add_to_wishlist.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Called twice per screen: once from initializeViews, then from the refresh callback, which
     * Retrofit's enqueue on Android delivers on the main thread.
     */
    private void setData() {
        if (mProfile != null) {

            loadGalleryImages();

            if (mProfile.getId() != null) {
                txt_girl_id.setText(mProfile.getId());
            }

            if (mProfile.getName() != null) {
                txt_girl_name.setText(mProfile.getName());
            }

            // Builds the heading from the parts present, for example name "Anna", last "K" and age
            // "25" give "Anna K, 25".
            if (mProfile.getLast() != null) {
                txt_girl_name.append(" " + mProfile.getLast());
            }

            if (mProfile.getAge() != null) {
                txt_girl_name.append(", " + mProfile.getAge());
                txt_girl_age.setText(mProfile.getAge());
            }

            // With only one part present that part is shown alone. With both, city "Berlin" and
            // country "Deutschland" give "Berlin, Deutschland".
            if (mProfile.getCountry() != null || mProfile.getCity() != null) {
                txt_girl_location.setText(mProfile.getCity() == null ? mProfile.getCountry()
                        : mProfile.getCountry() == null ? mProfile.getCity()
                        : String.format("%s, %s", mProfile.getCity(), mProfile.getCountry()));
            }

            if (mProfile.getProfession() != null) {
                txt_girl_occupation.setText(mProfile.getProfession());
                // The same profession text fills two separate views.
                txt_girl_profession.setText(mProfile.getProfession());
            }

            if (mProfile.getPerson() != null) {
                txt_girl_characteristic.setText(mProfile.getPerson());
            }
            if (mProfile.getHeight() != null) {
                txt_girl_height.setText(mProfile.getHeight());
            }

            if (mProfile.getWeight() != null) {
                txt_girl_weight.setText(mProfile.getWeight());
            }

            if (mProfile.getColor() != null) {
                txt_girl_eye_color.setText(mProfile.getColor());
            }

            if (mProfile.getHairColor() != null) {
                txt_girl_hair_color.setText(mProfile.getHairColor());
            }

            if (mProfile.getFamily() != null) {
                txt_girl_family.setText(mProfile.getFamily());
            }

            if (mProfile.getChildren() != null) {
                txt_girl_children.setText(mProfile.getChildren());
            }

            if (mProfile.getLanguages() != null) {
                txt_girl_languages.setText(mProfile.getLanguages());
            }

            if (mProfile.getLang() != null) {
                txt_girl_lang.setText("");
                String temp = mProfile.getLang();
                // Drops the first and last characters, then every quote. A value such as
                // ["deu","eng"] becomes deu,eng and splits into deu and eng.
                temp = temp.substring(1, temp.length() - 1);
                temp = temp.replaceAll("\"", "");
                List<String> myList = new ArrayList<>(Arrays.asList(temp.split(",")));
                Log.v("AnastasiaError", "List=====" + myList.toString());
                // Each language gets a bullet, and only the last lacks a trailing newline, so the
                // text does not end with a blank line. A code getLanguageName does not know still
                // gets a bullet, with an empty name.
                for (int i = 0; i < myList.size(); i++) {
                    if (i == myList.size() - 1) {
                        txt_girl_lang.append("• " + getLanguageName(myList.get(i)));
                    } else {
                        txt_girl_lang.append("• " + getLanguageName(myList.get(i)) + "\n");
                    }
                }
            }

            if (mProfile.getPartner() != null) {
                txt_girl_partner.setText(mProfile.getPartner());
            }
        }
    }

    /**
     * Index order must follow the cases in getLanguageName: deu 0, eng 1, fra 2, ita 3, pol 4, rus
     * 5, spa 6.
     */
    String[] lang = {"Deutsch", "Englisch", "Französisch", "Italienisch", "Polnisch", "Russisch", "Spanisch"};

    /**
     * Maps a three-letter code to its German name from lang. Matching is exact and case-sensitive,
     * so " eng" or "ENG" return the empty string.
     */
    private String getLanguageName(String code) {
        String language = "";
        switch (code) {

            case "deu":
                language = lang[0];
                break;
            case "eng":
                language = lang[1];
                break;
            case "fra":
                language = lang[2];
                break;
            case "ita":
                language = lang[3];
                break;
            case "pol":
                language = lang[4];
                break;
            case "rus":
                language = lang[5];
                break;
            case "spa":
                language = lang[6];
                break;
        }
        return language;
    }

    private void loadGalleryImages() {
        loadImages();
        // Emptied before adding, because setData runs twice and each image would otherwise appear
        // twice.
        slider.removeAllSliders();
        // loadImages produces no entry without an image field, and at least one otherwise, because
        // splitting an empty string still yields one empty name.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Log.w("Mira==", "IMAGES===" + list);
                GalleryImages images = list.get(i);
                if (images != null) {
                    TextSliderView textSliderView = new TextSliderView(this);
                    // Each slide loads Cons.IMAGE_URL followed by the image name, for example the
                    // base URL plus "a.jpg".
                    textSliderView
                            .image(Cons.IMAGE_URL + images.getImage())
                            .setScaleType(BaseSliderView.ScaleType.CenterInside);

                    textSliderView.bundle(new Bundle());
                    // The image id travels with the slide in its bundle under the key "extra".
                    textSliderView.getBundle()
                            .putString("extra", String.valueOf(images.getId()));
                    slider.addSlider(textSliderView);
                    slider.setBackgroundColor(getResources().getColor(R.color.black));
                }
            }

            // Transformer, indicator and a 3000 millisecond interval are applied only when at
            // least one image was added.
            slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            slider.setCustomIndicator(findViewById(R.id.custom_indicator));
            slider.setDuration(3000);
        }
    }

    /**
     * Uses mProfile directly; it is reached only through setData, which has already checked it for
     * null. An image field of "a.jpg,b.jpg" yields two entries in file order.
     */
    private void loadImages() {
        list.clear();
        if (mProfile.getImage() == null) {
            return;
        }
        List<String> myList = new ArrayList<>(Arrays.asList(mProfile.getImage().split(",")));
        Log.v("Anastasia", "Inside profile page==profile image list==myList===" + myList.toString());

        for (String imageName : myList) {
            GalleryImages mImages = new GalleryImages();
            mImages.setImage(imageName);
            list.add(mImages);
        }
        Log.v("Anastasia", "Inside profile page==profile image list==list==" + list.toString());
    }

    /**
     * Static, so it is shared across instances and outlives this screen. start, onCreate and the
     * refresh callback assign it, and onClick and setData read it.
     */
    private static Profile mProfile;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                ProfileActivity.this.finish();
                break;
            case R.id.btn_add_to_wishlist:
                // The button label is the added test. A profile already marked as favorite shows
                // the "added" label and only gets the already-added message.
                if (btn_add_to_wishlist.getText().toString().equalsIgnoreCase(getString(R.string.btn_add_to_wishlist))) {
                    // The wishlist holds at most 10 profiles: with 9 an add makes 10, and with 10
                    // the limit message shows instead.
                    if (Cons.wishlist.size() < 10) {
                        // The profile is marked selected before it is stored, so the in-memory
                        // list and the saved favorite both carry the flag. The badge is redrawn
                        // before saving.
                        mProfile.setSelected(true);
                        Cons.wishlist.add(mProfile);
                        updateBatch();
                        sessionManager.addFavorite(mProfile);
                        btn_add_to_wishlist.setText(getString(R.string.btn_added_to_wishlist));
                        Snackbar.make(findViewById(android.R.id.content),
                                getString(R.string.btn_added_to_wishlist), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content),
                                getString(R.string.string_wishlist_limit_error_msg), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(findViewById(android.R.id.content),
                            getString(R.string.string_already_added_to_wishlist), Snackbar.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_contact_me:
                // Passes the static copy, which after a successful refresh is the server's
                // profile.
                ContactMeActivity.start(ProfileActivity.this, ProfileActivity.mProfile);
                break;

        }
    }

    /**
     * Redraws the badge like onResume but without reloading from sessionManager. The count comes
     * from the in-memory list that onClick just appended to.
     */
    private void updateBatch() {
        if (tab_layout != null) {
            TabLayout.Tab wishlistTab = tab_layout.getTabAt(1);
            RelativeLayout relativeLayoutBadge = wishlistTab.getCustomView().findViewById(R.id.relative_badge);
            if (Cons.wishlist.size() > 0) {
                relativeLayoutBadge.setVisibility(View.VISIBLE);
                TextView textNotificationBadge = wishlistTab.getCustomView().findViewById(R.id.badge_text);
                textNotificationBadge.setText(String.valueOf(Cons.wishlist.size()));
                relativeLayoutBadge.bringToFront();
            } else
                relativeLayoutBadge.setVisibility(View.GONE);
        }
    }

    private void openWishlistFragment() {
        Toast.makeText(ProfileActivity.this, "Open wishlist", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_profile;
    }
}
