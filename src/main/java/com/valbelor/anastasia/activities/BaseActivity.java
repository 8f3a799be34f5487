/*
 * Shared base for the app's screens. onCreate inflates the layout the subclass names through
 * getContentResId, then builds the helper objects and shows a toast when there is no network.
 * initActionBar is opt-in: a subclass calls it after onCreate to install the toolbar with a custom
 * view. Only after that do the title, back, home and search views exist, and only then do the
 * setters that null-check them take effect. Each onResume repeats the network check and refreshes
 * the locale through Cons. Helpers such as sessionManager and gpsTracker are public fields that
 * subclasses use directly.
 */
package com.valbelor.anastasia.activities;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valbelor.anastasia.R;
import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.utils.ConnectivityUtils;
import com.valbelor.anastasia.utils.Cons;
import com.valbelor.anastasia.utils.GPSTracker;
import com.valbelor.anastasia.utils.ImagesFromFetching;
import com.valbelor.anastasia.utils.SystemPermission;
import com.valbelor.anastasia.utils.bridges.ActionBarBridge;
import com.valbelor.anastasia.utils.bridges.ConnectionBridge;
import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity implements ActionBarBridge, ConnectionBridge {
    private static final String TAG = "GoogleConnection";
    private TextView titleActionbar;
    protected ActionBar actionBar;
    public Toolbar toolbar;
    public ImagesFromFetching imageRequests;
    public RelativeLayout home,search,toolbar_back;
    private LinearLayout filter_holder;
    public SessionManager sessionManager;
    public SystemPermission systemPermission;
    public GPSTracker gpsTracker;

    public static final int GOOGLE_SIGN_IN = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating here, before initFields and before subclasses continue their own onCreate, is
        // what lets subclasses call findViewById right after super.onCreate.
        setContentView(getContentResId());


        Log.d("BaseActivity", "onCreate");
        initFields();
        // onResume also runs straight after onCreate, so on first launch the network check runs
        // from both places.
        checkNetworkAvailableWithError();

    }

    RelativeLayout mainLayout;

    public void showSnackbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on every return to the foreground, so a connection lost while away is reported
        // again.
        checkNetworkAvailableWithError();
        Cons.changeLocale(this);
    }

    protected abstract int getContentResId();

    public void initFields() {
        imageRequests = new ImagesFromFetching(this);
        sessionManager = new SessionManager(this);
        systemPermission = new SystemPermission(this);
        // Copies the saved favorites into the shared static Cons.wishlist, so each new screen
        // reloads that list from the session.
        Cons.wishlist = sessionManager.getFavorites();
        Log.v("Anastasia", "On Wishlist fragment ===list from session ==" + sessionManager.getFavorites());
        gpsTracker = new GPSTracker(this);
        systemPermission = new SystemPermission(this);
    }

    @Override
    public void initActionBar() {

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar is called only when the layout has a toolbar and no action bar is
        // set yet. If there is still no action bar after this, actionBar stays null and the views
        // below are never assigned.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.view_toolbar);
            // These views come from the custom view_toolbar layout, not the activity layout, so
            // they exist only after setCustomView above.
            titleActionbar = actionBar.getCustomView().findViewById(R.id.title_toolbar);
            toolbar_back = actionBar.getCustomView().findViewById(R.id.toolbar_back);
            home = actionBar.getCustomView().findViewById(R.id.home);
            search = actionBar.getCustomView().findViewById(R.id.search);


            toolbar_back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    BaseActivity.this.finish();
                                                }
                                            }

            );
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity closes this screen and the screens below it in the task that
                    // share its affinity, then MainActivity is started as the new base.
                    finishAffinity();
                    MainActivity.start(BaseActivity.this);
                }
            });


        }
    }

    /**
     * Does nothing if initActionBar has not assigned the back view.
     */
    public void setVisibilityBackButton(int visibility) {
        if (toolbar_back != null) {
            toolbar_back.setVisibility(visibility);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // android.R.id.home is the id of the action bar's Up button, so Up is routed to the
            // normal back handling.
            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            // titleActionbar is assigned in the same branch as actionBar, so the actionBar check
            // also guards it.
            titleActionbar.setVisibility(View.VISIBLE);
            titleActionbar.setText(title);
            // The selected state is what lets a TextView with marquee ellipsizing scroll a long
            // title.
            titleActionbar.setSelected(true);
        }
    }

    @Override
    public void setActionBarTitle(@StringRes int resId) {
        setActionBarTitle(getString(resId));
    }

    @Override
    public void setActionBarSubtitle(String subtitle) {
    }

    @Override
    public void setActionBarSubtitle(@StringRes int subtitle) {
        setActionBarSubtitle(getString(subtitle));
    }

    @Override
    public void setActionBarIcon(Drawable icon) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(icon);
        }
    }

    @Override
    public void setActionBarIcon(@DrawableRes int resId) {
        // Context.getDrawable(int) exists from API 21; older versions go through Resources
        // instead.
        Drawable icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getDrawable(resId) : getResources().getDrawable(resId);
        setActionBarIcon(icon);
    }

    @Override
    public void setActionBarUpButtonEnabled(boolean isSet) {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(isSet);
            actionBar.setDisplayHomeAsUpEnabled(isSet);
        }
    }


    @Override
    public boolean checkNetworkAvailableWithError() {
        // Returns false and shows a short toast when ConnectivityUtils reports no network, so
        // callers can skip a request.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setVisibilitySearchButton(int visibility) {
        if (search != null) {
            search.setVisibility(visibility);
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return ConnectivityUtils.isNetworkAvailable(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void showActionBar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }


}
