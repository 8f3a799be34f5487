/*
 * Hosts the app's main screen: a bottom bar of four custom tabs (home, wishlist, notifications,
 * more). Selecting a tab swaps the fragment shown in content_main and restyles the tab icons and
 * titles. On creation it also fetches the device's instance token, saves it through the session
 * manager and posts it to the server. The wishlist tab carries a count badge driven by
 * Cons.wishlist, which is refreshed in onResume and through updateBatchCount. onCreate must find
 * the views, then build the tabs and attach the listener, and only then pick a starting tab,
 * because selecting a tab is what opens a fragment.
 */
package com.valbelor.anastasia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.valbelor.anastasia.R;
import com.valbelor.anastasia.fragments.HomeFragment;
import com.valbelor.anastasia.fragments.MoreFragment;
import com.valbelor.anastasia.fragments.NewHomeFragment;
import com.valbelor.anastasia.fragments.NotificationFragment;
import com.valbelor.anastasia.fragments.WishlistFragment;
import com.valbelor.anastasia.interfaces.IMethodUpdateWishlistBatch;
import com.valbelor.anastasia.interfaces.OnSearchClicked;
import com.valbelor.anastasia.models.ApiResponse;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;
import com.valbelor.anastasia.utils.Cons;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the badge-count and search-click interfaces, so anything holding this activity
 * through them can update the wishlist badge or swap in the search screen.
 */
public class MainActivity extends BaseActivity implements IMethodUpdateWishlistBatch, OnSearchClicked {

    FragmentManager fragmentManager;

    Fragment fragment = null;

    FrameLayout frameLayout = null;

    /**
     * Counts back presses; 0 means the exit warning has not been shown yet.
     */
    int backPressCount = 0;

    TabLayout tabLayout;

    TextView toolbar_title;

    /**
     * Starts this screen with no extras, so onCreate finds no "whichTab" value and opens the home
     * tab.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTabs, which adds tabs to the TabLayout that initializations looks up.
        initializations();
        setTabs();

        // Get token

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Get new Instance ID token
                        String deviceToken = instanceIdResult.getToken();

                        // Runs only when the token request succeeds; there is no failure listener,
                        // so a failed request saves and sends nothing.
                        sendRegistrationToServer(deviceToken);
                    }
                });


        // Picks the starting tab. TabLayout marks the first added tab as selected before the
        // listener is attached, so calling select() on tab 0 here fires onTabReselected, which is
        // why that callback also opens fragments. Selecting tabs 1 to 3 instead fires
        // onTabUnselected for tab 0 and then onTabSelected for the new tab.
        if (getIntent() != null)
        {
            if (getIntent().getStringExtra("whichTab") != null)
            {
                // Only "0" to "3" match. Any other string selects nothing, so onCreate commits no
                // fragment and the content area stays as the layout defines it.
                switch (getIntent().getStringExtra("whichTab"))
                {
                    case "0":
                        tabLayout.getTabAt(0).select();
                        break;

                    case "1":
                        tabLayout.getTabAt(1).select();
                        break;

                    case "2":
                        tabLayout.getTabAt(2).select();
                        break;

                    case "3":
                            tabLayout.getTabAt(3).select();
                            break;
                }
            }
            else
            {
                tabLayout.getTabAt(0).select();
            }

        }
        else
        {
            tabLayout.getTabAt(0).select();
        }



    }

    /**
     * Saves the token locally before sending it; the upload runs asynchronously, so the saved copy
     * stays even if the upload fails.
     */
    public void sendRegistrationToServer(String token) {

        sessionManager.saveFirebaseInstanceId(token);
        updateInstanceIdToServer(token);

    }



    private void updateInstanceIdToServer(String token) {

        // Builds a service from the shared client on every call. The request carries the fixed
        // platform label "ANDROID", the token and this device's id.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<ApiResponse> call = apiInterface.updateFirebaseInstanceId("ANDROID",token,Cons.getDeviceId(this));

        // enqueue runs the request off the main thread and reports back through the callback.
        // Every outcome is only logged: nothing is retried and the user sees nothing.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if(response.isSuccessful())
                {
                    if(response.body() != null)
                    {
                        // A status of "1", compared ignoring case, counts as success; any other
                        // status logs the server's message as a failure.
                        if(response.body().getStatus().equalsIgnoreCase("1"))
                        {
                            Log.v("AnastasiaError","On response of save instance id success="+response.body().getMsg());
                        }
                        else
                        {
                            Log.v("AnastasiaError","on response of saveInstanceId===not success=="+response.body().getMsg());
                        }
                    }
                    else
                    {
                        Log.v("AnastasiaError","on response of saveInstanceId==body==null=");
                    }
                }
                else
                {
                    // An HTTP reply outside the 2xx range lands here, and its reason phrase is
                    // logged.
                    Log.v("AnastasiaError","on response of saveInstanceId=== error=="+response.message());
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // Network errors and bodies that cannot be converted land here instead of in
                // onResponse.
                Log.v("AnastasiaError","On response of save instance id failure=="+t.getMessage());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the favorites from the session on every resume, so the badge matches the stored
        // favorites whenever this screen returns. Cons.wishlist is also what the wishlist tab and
        // updateBatchCount read.
        Cons.wishlist = sessionManager.getFavorites();
        if(tabLayout != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            // Tab 1 is the wishlist tab, and it is the only tab inflated from the layout that has
            // relative_badge. For example, three favorites show the badge reading "3", and none
            // hides it.
            RelativeLayout badge = tab.getCustomView().findViewById(R.id.relative_badge);

            if (Cons.wishlist.size() > 0) {
                badge.setVisibility(View.VISIBLE);
                TextView badge_text = tab.getCustomView().findViewById(R.id.badge_text);
                badge_text.setText(String.valueOf(Cons.wishlist.size()));
                // Raises the badge above its sibling views so the tab's other content does not
                // cover it.
                badge.bringToFront();
            } else {
                badge.setVisibility(View.GONE);
            }
        }
    }

    private void initializations() {
        tabLayout = findViewById(R.id.tab_layout);
        // content_main is the container that every tab's fragment is replaced into.
        frameLayout         =       findViewById(R.id.content_main);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the warning and raises the count to 1; any later press
        // finishes the activity.
        if (backPressCount == 1) {
            finish();
        } else {
            Toast.makeText(this, getString(R.string.app_exit_warning_msg), Toast.LENGTH_SHORT).show();
            backPressCount++;
        }
    }

    /**
     * Builds the four tabs in fixed order: 0 home, 1 wishlist, 2 notifications, 3 more. Every
     * position switch and getTabAt call in this class depends on that order. Only the wishlist tab
     * uses the layout with a notification badge. The listener is attached after all tabs are
     * added, so the automatic selection of the first tab during addTab reaches no listener.
     */
    private void setTabs() {

        View home = getLayoutInflater().inflate(R.layout.custom_tab, null);
        home.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
        TextView textView = home.findViewById(R.id.title);
        textView.setText(R.string.string_home);
        tabLayout.addTab(tabLayout.newTab().setCustomView(home));

        View wishlist = getLayoutInflater().inflate(R.layout.custom_tab_with_notification_badge, null);
        wishlist.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        TextView textView1 = wishlist.findViewById(R.id.title);
        textView1.setText(R.string.string_wishlist);
        tabLayout.addTab(tabLayout.newTab().setCustomView(wishlist));

        View notification = getLayoutInflater().inflate(R.layout.custom_tab, null);
        notification.findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
        TextView textView2 = notification.findViewById(R.id.title);
        textView2.setText(R.string.string_notifications);
        tabLayout.addTab(tabLayout.newTab().setCustomView(notification));

        View more = getLayoutInflater().inflate(R.layout.custom_tab, null);
        more.findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
        TextView textView3 = more.findViewById(R.id.title);
        textView3.setText(R.string.string_more);
        tabLayout.addTab(tabLayout.newTab().setCustomView(more));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                fragmentManager = getSupportFragmentManager();

                // Each position opens its own fragment and highlights its own tab.
                switch (tab.getPosition()) {
                    case 0:
                        openHomeFragment(tab);
                        break;
                    case 1:
                        openWishListFragment(tab);
                        break;
                    case 2:
                        openNotificationFragment(tab);
                        break;
                    case 3:
                        openMoreFragment(tab);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the tab's unselected icon and the dull title color. The open methods
                // reset the other tabs' icons but not their titles, so titles go back to the dull
                // color only here.
                switch (tab.getPosition()) {
                    case 0:

                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
                        TextView text_unselected = tab.getCustomView().findViewById(R.id.title);
                        text_unselected.setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 1:

                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        TextView text_unselected_1 = tab.getCustomView().findViewById(R.id.title);
                        text_unselected_1.setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 2:

                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
                        TextView text_unselected_2 = tab.getCustomView().findViewById(R.id.title);
                        text_unselected_2.setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                    case 3:

                        tab.getCustomView().setPadding(0, 0, 0, 0);
                        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
                        TextView text_unselected_3 = tab.getCustomView().findViewById(R.id.title);
                        text_unselected_3.setTextColor(getResources().getColor(R.color.blackOverlay));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting re-runs the same open method and replaces the content with a fresh
                // fragment instance. onCreate relies on this to open home, because tab 0 is
                // already selected when it calls select().
                fragmentManager = getSupportFragmentManager();

                switch (tab.getPosition()) {
                    case 0:
                        openHomeFragment(tab);
                        break;
                    case 1:
                        openWishListFragment(tab);
                        break;
                    case 2:
                        openNotificationFragment(tab);
                        break;
                    case 3:
                        openMoreFragment(tab);
                        break;
                }
            }
        });

    }

    /**
     * Replaces the content with a new NewHomeFragment tagged "Home". It then shows the selected
     * icon, pulses it and colors the title with the accent color. The other three tabs' icons are
     * reset to their unselected drawables, whichever tab was active before.
     */
    private void openHomeFragment(TabLayout.Tab tab) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, new NewHomeFragment(), "Home");
        fragmentTransaction.commit();

        tab.getCustomView().setPadding(0, 0, 0, 0);
        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_black_24dp);
        TextView textView_title = tab.getCustomView().findViewById(R.id.title);
        AddAnimation(tab.getCustomView().findViewById(R.id.icon));
        textView_title.setTextColor(getResources().getColor(R.color.colorAccent));

        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        tabLayout.getTabAt(2).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
        tabLayout.getTabAt(3).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
    }

    /**
     * Works like openHomeFragment but for the wishlist, and also refreshes the badge from
     * Cons.wishlist the same way onResume does.
     */
    private void openWishListFragment(TabLayout.Tab tab) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, new WishlistFragment(), "Wishlist");
        fragmentTransaction.commit();

        tab.getCustomView().setPadding(0, 0, 0, 0);
        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp_blue);
        RelativeLayout badge = tab.getCustomView().findViewById(R.id.relative_badge);

        if(Cons.wishlist.size() > 0) {
            badge.setVisibility(View.VISIBLE);

            TextView badge_text = tab.getCustomView().findViewById(R.id.badge_text);
            badge_text.setText(String.valueOf(Cons.wishlist.size()));
            badge.bringToFront();
        } else {
            badge.setVisibility(View.GONE);
        }

        TextView textView_title = tab.getCustomView().findViewById(R.id.title);
        AddAnimation(tab.getCustomView().findViewById(R.id.icon));
        textView_title.setTextColor(getResources().getColor(R.color.colorAccent));

        tabLayout.getTabAt(0).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
        tabLayout.getTabAt(2).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);
        tabLayout.getTabAt(3).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);
    }

    /**
     * Works like openHomeFragment, with a NotificationFragment tagged "Notification" and the
     * selected drawable for the notifications icon.
     */
    private void openNotificationFragment(TabLayout.Tab tab) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, new NotificationFragment(), "Notification");
        fragmentTransaction.commit();

        tab.getCustomView().setPadding(0, 0, 0, 0);
        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl_selected);
        TextView textView_title = tab.getCustomView().findViewById(R.id.title);
        AddAnimation(tab.getCustomView().findViewById(R.id.icon));
        textView_title.setTextColor(getResources().getColor(R.color.colorAccent));

        tabLayout.getTabAt(1).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        tabLayout.getTabAt(0).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
        tabLayout.getTabAt(3).getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_grey_24dp);

    }

    /**
     * Works like the other open methods. It also clears the selected state on the other three
     * tabs' custom views, which the other open methods do not touch.
     */
    private void openMoreFragment(TabLayout.Tab tab) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, new MoreFragment(), "More");
        fragmentTransaction.commit();

        tab.getCustomView().setPadding(0, 0, 0, 0);
        tab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_more_horiz_black_24dp);
        TextView textView_title = tab.getCustomView().findViewById(R.id.title);
        textView_title.setTextColor(getResources().getColor(R.color.colorAccent));
        AddAnimation(tab.getCustomView().findViewById(R.id.icon));

        TabLayout.Tab wishlistTab = tabLayout.getTabAt(1);
        wishlistTab.getCustomView().setSelected(false);
        wishlistTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_favorite_black_24dp);

        TabLayout.Tab notificationTab = tabLayout.getTabAt(2);
        notificationTab.getCustomView().setSelected(false);
        notificationTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.new_girl);

        TabLayout.Tab homeTab = tabLayout.getTabAt(0);
        homeTab.getCustomView().setSelected(false);
        homeTab.getCustomView().findViewById(R.id.icon).setBackgroundResource(R.drawable.ic_home_unselected);
    }

    /**
     * Plays the library's pulse effect on the given view for 700 ms.
     */
    private void AddAnimation(View view) {
        YoYo.with(Techniques.Pulse)
                .duration(700)
                .playOn(view);
    }

    /**
     * Writes the count argument into the badge text, but whether the badge shows depends on the
     * size of Cons.wishlist, not on count. For example, count "2" with an empty Cons.wishlist
     * hides the badge.
     */
    @Override
    public void updateBatchCount(String count) {
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        RelativeLayout badge = tab.getCustomView().findViewById(R.id.relative_badge);

        if(Cons.wishlist.size() > 0) {
            badge.setVisibility(View.VISIBLE);

            TextView badge_text = tab.getCustomView().findViewById(R.id.badge_text);
            badge_text.setText(String.valueOf(count));
            badge.bringToFront();
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting tab 0 first runs the tab listener, which commits a NewHomeFragment. The
     * HomeFragment transaction committed afterward is applied after that one, so the search screen
     * ends up in content_main while the home tab is highlighted.
     */
    @Override
    public void onClicked() {
        tabLayout.getTabAt(0).select();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, new HomeFragment(), "Search");
        fragmentTransaction.commit();
    }
}
