package com.valbelor.anastasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.valbelor.anastasia.SessionManager.SessionManager;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.activities.SearchResultActivity;
import com.valbelor.anastasia.models.Profile;
import com.valbelor.anastasia.models.ProfileData;
import com.valbelor.anastasia.retrofit.ApiClient;
import com.valbelor.anastasia.retrofit.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import agency.AgencyServer;

/**
 * Issue 4's jobs: search results as a swipe card stack, the home and new-women sliders, and the
 * device token that MainActivity keeps and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeCardsSlidersTokenTest {

    private AgencyServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @Test
    public void searchResultShowsSwipeCardStack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileData data = new Gson().fromJson("{\"total\":\"27\",\"show\":["
                + "{\"id\":\"1\",\"First\":\"Olga\",\"Age\":\"25\",\"City\":\"Kiew\"},"
                + "{\"id\":\"2\",\"First\":\"Vera\",\"Age\":\"31\",\"City\":\"Minsk\"},"
                + "{\"id\":\"3\",\"First\":\"Irina\",\"Age\":\"40\",\"City\":\"Omsk\"}]}", ProfileData.class);
        SearchResultActivity.start(main, data);
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        idle();

        assertEquals("27 Frauen", ((TextView) result.findViewById(R.id.title_toolbar)).getText().toString());
        SwipePlaceHolderView stack = result.findViewById(R.id.swipeView);
        assertEquals(3, stack.getChildCount());
        assertCard(stack, 2, "Olga, 25", "Kiew");
        assertCard(stack, 1, "Vera, 31", "Minsk");

        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        touch(stack, MotionEvent.ACTION_DOWN, x, y);
        touch(stack, MotionEvent.ACTION_UP, x, y);
        idle();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        // Dragged past the threshold the card shows its swipe state; dragged back it cancels and
        // released there it stays on top.
        View overlay = stack.getChildAt(2).findViewById(R.id.main_layout);
        touch(stack, MotionEvent.ACTION_DOWN, x, y);
        touch(stack, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(stack, MotionEvent.ACTION_MOVE, x + stack.getWidth() / 2f, y);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(stack, MotionEvent.ACTION_MOVE, x + 20, y);
        assertEquals(View.GONE, overlay.getVisibility());
        touch(stack, MotionEvent.ACTION_UP, x + 20, y);
        idleFor(1);
        assertCard(stack, 2, "Olga, 25", "Kiew");

        // Swiped right, then left: each card leaves the top and goes to the back of the stack.
        swipe(stack, stack.getWidth() * 0.6f);
        assertCard(stack, 2, "Vera, 31", "Minsk");
        assertCard(stack, 0, "Olga, 25", "Kiew");
        swipe(stack, -stack.getWidth() * 0.6f);
        assertCard(stack, 2, "Irina, 40", "Omsk");
        assertCard(stack, 0, "Vera, 31", "Minsk");
        assertEquals(3, stack.getChildCount());
    }

    @Test
    public void homeSliderShowsFeaturedProfilesAndOpensTappedOne() throws Exception {
        List<Profile> featured = api().getFeaturedGirls().execute().body();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        checkSlider(main, featured);
    }

    @Test
    public void newWomenSliderShowsNewestProfilesAndOpensTappedOne() throws Exception {
        List<Profile> newest = api().getNewWoman().execute().body();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();

        checkSlider(main, newest);
    }

    @Test
    public void mainActivityKeepsAndReportsDeviceToken() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "geraet-4");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.tokens().containsKey("geraet-4");
            }
        });
        String token = new SessionManager(main).getFirebaseInstanceId();
        assertTrue(token != null && !token.isEmpty());
        assertEquals(token, server.tokens().get("geraet-4"));
    }

    /**
     * One slide per profile; the slider moves on by itself, and a tap on the slide it shows opens
     * that slide's profile.
     */
    private void checkSlider(MainActivity main, final List<Profile> profiles) {
        assertTrue(profiles.size() >= 2);
        final ViewGroup slider = main.findViewById(R.id.slider);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager2 pager = (ViewPager2) slider.getChildAt(0);
                return pager.getAdapter() != null;
            }
        });
        ViewPager2 pager = (ViewPager2) slider.getChildAt(0);
        assertEquals(profiles.size(), pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());

        idleFor(6);
        assertEquals(1, pager.getCurrentItem());
        float x = slider.getWidth() / 2f, y = slider.getHeight() / 2f;
        touch(slider, MotionEvent.ACTION_DOWN, x, y);
        touch(slider, MotionEvent.ACTION_UP, x, y);
        idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        String shown = ((TextView) profile.findViewById(R.id.txt_girl_name)).getText().toString();
        assertTrue(shown, shown.startsWith(profiles.get(1).getName()));
    }

    private static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static void assertCard(SwipePlaceHolderView stack, int child, String nameAge, String city) {
        View card = stack.getChildAt(child);
        assertNotNull(card);
        assertEquals(nameAge, ((TextView) card.findViewById(R.id.nameAgeTxt)).getText().toString());
        assertEquals(city, ((TextView) card.findViewById(R.id.locationNameTxt)).getText().toString());
    }

    private static void swipe(SwipePlaceHolderView stack, float dx) {
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        touch(stack, MotionEvent.ACTION_DOWN, x, y);
        touch(stack, MotionEvent.ACTION_MOVE, x + dx / 4, y + 5);
        touch(stack, MotionEvent.ACTION_MOVE, x + dx, y + 10);
        touch(stack, MotionEvent.ACTION_UP, x + dx, y + 10);
        idleFor(1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
