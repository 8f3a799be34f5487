/*
 * Robolectric tests that drive the app's screens against an agency server started before each
 * test. They check what the start, home, new-women, search and profile screens read from that
 * server and which activity each tap starts. api() lets a test ask the server directly for an
 * expected list, then compare it with what a screen shows. Waits for network answers are written
 * as conditions handed to TestServer.idleUntil. next, from AppJobsTest, builds the activity whose
 * start was recorded. api and waitForStart are also used by AgencyRequestsTest.
 */
package com.valbelor.anastasia;

import static com.valbelor.anastasia.AppJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.activities.NoResultActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.activities.SearchResultActivity;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import agency.AgencyServer;
import okhttp3.OkHttpClient;

/**
 * The jobs that read from the agency server: start, home, new women, search, profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyJobsTest {

    /**
     * Handle returned by TestServer.start; tests read its recorded tokens and hit counts to see
     * what the app sent.
     */
    private AgencyServer server;
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so every test has the server handle before any screen is built.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the interface from the app's own ApiClient, so tests query the same server the
     * screens use and take expected values from its answers rather than hard-coding them.
     */
    static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Peeks at the next started activity without consuming it and compares its component with the
     * given class. Because it only peeks, the Intent stays in place for next to take afterwards.
     */
    static void waitForStart(Class<? extends Activity> type) {
        final Application app = RuntimeEnvironment.getApplication();
        TestServer.idleUntil(() -> {
            Intent peek = shadowOf(app).peekNextStartedActivity();
            return peek != null && new ComponentName(app, type).equals(peek.getComponent());
        });
    }

    /**
     * Collects the text of every TextView under the view in depth-first order. A ViewGroup
     * contributes its children's texts and any other view contributes nothing, so a single
     * TextView yields a one-entry list.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The slider's pager, once the server's profiles have reached it. */
    private static ViewPager2 slides(Activity activity) {
        // The slider's first child is taken as its ViewPager2. The wait holds until the adapter
        // exists and has at least one item, since the profiles arrive asynchronously.
        ViewGroup slider = activity.findViewById(R.id.slider);
        final ViewPager2 pager = (ViewPager2) slider.getChildAt(0);
        TestServer.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        return pager;
    }

    /**
     * Jumps to the slide without animation, waits until the inner RecyclerView has bound a holder
     * for that position, then clicks its item view. Clicking earlier would meet a null holder.
     */
    private static void tapSlide(ViewPager2 pager, final int index) {
        pager.setCurrentItem(index, false);
        final RecyclerView list = (RecyclerView) pager.getChildAt(0);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_toolbar)).getText().toString();
    }

    @Test
    public void startSavesTheDeviceTokenAndSendsItWithTheDeviceId() {
        // Sets a known secure Android ID so this device's entry can be found in the server's token
        // map by that key.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-start-1");
        Robolectric.buildActivity(MainActivity.class).setup();

        // Passes once the server holds a token under this device id equal to the token saved in
        // the SessionManager.
        TestServer.idleUntil(() -> server.tokens().containsKey("device-start-1"));
        String saved = new SessionManager(app).getFirebaseInstanceId();
        assertNotNull(saved);
        assertEquals(saved, server.tokens().get("device-start-1"));
    }

    @Test
    public void homeShowsTheFeaturedProfilesAndASlideOpensItsProfile() throws Exception {
        // Expected list fetched straight from the server before the screen loads, so the slider's
        // count and the third slide's id can be checked against it.
        List<Profile> featured = api().getFeaturedGirls().execute().body();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewPager2 pager = slides(main);
        assertEquals(featured.size(), pager.getAdapter().getItemCount());
        // Index 2 needs at least three featured profiles; the opened profile must show the id of
        // featured.get(2).
        tapSlide(pager, 2);

        waitForStart(ProfileActivity.class);
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals(featured.get(2).getId(), ((TextView) profile.findViewById(R.id.txt_girl_id)).getText().toString());
    }

    @Test
    public void newWomenTabShowsTheNewestAndItsButtonOpensTheSearchForm() throws Exception {
        List<Profile> newest = api().getNewWoman().execute().body();
        assertEquals("112", newest.get(0).getId());
        // Starts MainActivity with whichTab set to "2"; the slider is then expected to hold the
        // newest list, whose first id is 112.
        Intent tab = new Intent(app, MainActivity.class).putExtra("whichTab", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();

        ViewPager2 pager = slides(main);
        assertEquals(newest.size(), pager.getAdapter().getItemCount());
        tapSlide(pager, 0);
        waitForStart(ProfileActivity.class);
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals("112", ((TextView) profile.findViewById(R.id.txt_girl_id)).getText().toString());

        // On this screen, clicking btn_add_to_wishlist is expected to open the search form: after
        // idling, a fragment tagged "Search" and its btn_search must exist.
        main.findViewById(R.id.btn_add_to_wishlist).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Search"));
        assertNotNull(main.findViewById(R.id.btn_search));
    }

    /** The search form, opened from the home screen's button. */
    private MainActivity searchForm() {
        // Idles before and after the click, so the screen has settled and the fragment transaction
        // has run before the form's views are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.btn_add_to_wishlist).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    @Test
    public void searchByCityShowsOnlyTheMatchingWomenAndTheirTotal() {
        MainActivity main = searchForm();
        ((EditText) main.findViewById(R.id.input_city)).setText("Kiew");
        main.findViewById(R.id.btn_search).performClick();

        waitForStart(SearchResultActivity.class);
        SearchResultActivity result = next(SearchResultActivity.class);
        // The toolbar title carries the match count. texts flattens the swipe view so the card
        // labels can be checked for the two expected women and for the absent cities.
        assertEquals("2 Frauen", title(result));
        List<String> cards = texts(result.findViewById(R.id.swipeView));
        assertTrue(cards.toString(), cards.contains("Natalia, 26") && cards.contains("Ludmila, 24"));
        assertFalse(cards.toString(), cards.contains("Moskau") || cards.contains("Berlin"));
    }

    @Test
    public void searchThatNobodyMatchesOpensTheNoResultScreen() {
        MainActivity main = searchForm();
        ((EditText) main.findViewById(R.id.input_city)).setText("Kiew");
        ((EditText) main.findViewById(R.id.input_age_from)).setText("50");
        main.findViewById(R.id.btn_search).performClick();

        waitForStart(NoResultActivity.class);
        assertEquals("0 Frauen", title(next(NoResultActivity.class)));
    }

    /** Opens the language list, taps the given rows and closes it with OK. */
    static void tick(MainActivity main, int... rows) {
        // Idling after the spinner click lets the dialog appear before getLatestDialog reads it.
        // Each row is clicked with the row as both position and id. Passing no rows opens the list
        // and confirms it unchanged.
        main.findViewById(R.id.spinner_Languages).performClick();
        shadowOf(main.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            dialog.getListView().performItemClick(null, row, row);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void searchByLanguageSendsOnlyTheLanguagesTickedLast() {
        MainActivity main = searchForm();
        // Three rounds: six rows, then none, then rows 0 and 4. The search is expected to reflect
        // only the last round and find two women.
        tick(main, 1, 2, 3, 4, 5, 6);
        tick(main);
        tick(main, 0, 4);
        main.findViewById(R.id.btn_search).performClick();

        waitForStart(SearchResultActivity.class);
        assertEquals("2 Frauen", title(next(SearchResultActivity.class)));
    }

    /** Goes back to the home screen at once and lets every request in flight answer. */
    private static void leaveBeforeTheAnswer(MainActivity main) {
        // Clicks back and runs the pending fragment transactions at once, before any search answer
        // is handled. It then waits until OkHttp's dispatcher has no running calls and idles the
        // looper so their callbacks run.
        main.findViewById(R.id.imgBack).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The cast relies on ApiClient's Retrofit instance using an OkHttpClient as its call
        // factory.
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        TestServer.idleUntil(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void searchesAnsweredAfterTheUserLeftOpenNothing() {
        MainActivity main = searchForm();
        main.findViewById(R.id.btn_search).performClick();
        leaveBeforeTheAnswer(main);
        // Reopens the search form for a second search, this time with a city set.
        main.findViewById(R.id.btn_add_to_wishlist).performClick();
        shadowOf(main.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.input_city)).setText("Kiew");
        main.findViewById(R.id.btn_search).performClick();
        leaveBeforeTheAnswer(main);

        // Both searches were answered after leaving, so no activity start may be recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchWithAnEmptyFormLoadsAllWomen() {
        MainActivity main = searchForm();
        // An empty form is expected to match all twelve women the server holds.
        main.findViewById(R.id.btn_search).performClick();

        waitForStart(SearchResultActivity.class);
        assertEquals("12 Frauen", title(next(SearchResultActivity.class)));
    }

    @Test
    public void profileCountsTheHitAndUpdatesTheStoredFavourite() throws Exception {
        // Passing "105" as the second argument yields that profile as the first entry of the shown
        // list.
        Profile elena = api().getWomens("", "105", "", "", "", "", "", "", "", "", "", "")
                .execute().body().getData().getShow().get(0);
        final SessionManager session = new SessionManager(app);
        // A stored favourite with the same id but a different profession, so the profile screen
        // can be seen refreshing the stored copy from the server's data.
        Profile stale = new Profile();
        stale.setId("105");
        stale.setName("Elena");
        stale.setProfession("alt");
        session.addFavorite(stale);
        // Read before opening, so the assertion below checks that opening counted exactly one hit.
        final int hitsBefore = server.hits("105");

        ProfileActivity.start(app, elena, "");
        next(ProfileActivity.class);

        // Waits until the stored favourite carries the server's profession. The size check then
        // shows it was updated in place, not added a second time.
        TestServer.idleUntil(() -> "Ingenieurin".equals(session.getFavorites().get(0).getProfession()));
        assertEquals(hitsBefore + 1, server.hits("105"));
        assertEquals(1, session.getFavorites().size());
    }
}
