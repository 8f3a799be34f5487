/*
 * Tests the search-result card stack: the local server is started, a three-profile JSON becomes
 * ProfileData, MainActivity starts SearchResultActivity with it and the screen is built from the
 * recorded Intent. A tap at the stack's centre must start ProfileActivity, and swipes made of
 * synthetic touch events must move the top card to the back while the stack keeps three cards. The
 * helpers replay gestures at the centre and move the main looper's clock on so cards can settle.
 */
package com.valbelor.anastasia;

import static com.valbelor.anastasia.AppJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.activities.ProfileActivity;
import com.valbelor.anastasia.activities.SearchResultActivity;
import com.valbelor.anastasia.models.ProfileData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Search results as a swipe card stack: GirlsCard's tap and swipe. */
@RunWith(RobolectricTestRunner.class)
public class SwipeCardsTest {

    @Before
    public void setUp() {
        // TestServer.start reuses a server already running in this sandbox, so calling it before
        // every test is cheap.
        TestServer.start();
    }

    @Test
    public void aTapOpensTheProfileAndASwipedCardGoesToTheBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stack is built from the three entries in "show"; "total" is a separate count.
        ProfileData data = new Gson().fromJson("{\"total\":\"27\",\"show\":["
                + "{\"id\":\"1\",\"First\":\"Olga\",\"Age\":\"25\",\"City\":\"Kiew\"},"
                + "{\"id\":\"2\",\"First\":\"Vera\",\"Age\":\"31\",\"City\":\"Minsk\"},"
                + "{\"id\":\"3\",\"First\":\"Irina\",\"Age\":\"40\",\"City\":\"Omsk\"}]}", ProfileData.class);
        SearchResultActivity.start(main, data);
        // The activity is built from the Intent that start() recorded, so it reads its data as it
        // would when the system launches it.
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, started).setup().get();
        idle();

        SwipePlaceHolderView stack = result.findViewById(R.id.swipeView);
        // Down and up at the same centre point with nothing in between count as a tap, not a
        // swipe.
        float x = stack.getWidth() / 2f, y = stack.getHeight() / 2f;
        touch(stack, MotionEvent.ACTION_DOWN, x, y);
        touch(stack, MotionEvent.ACTION_UP, x, y);
        idle();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());

        // Swiped right, then left: each card leaves the top and goes to the back of the stack.
        swipe(stack, stack.getWidth() * 0.6f);
        // Child 2 is the top card and child 0 the back: after the right swipe Vera is on top and
        // Olga, who was on top, is at the back.
        assertCard(stack, 2, "Vera, 31", "Minsk");
        assertCard(stack, 0, "Olga, 25", "Kiew");
        swipe(stack, -stack.getWidth() * 0.6f);
        assertCard(stack, 2, "Irina, 40", "Omsk");
        assertCard(stack, 0, "Vera, 31", "Minsk");
        // Swiped cards are moved, not removed, so the stack still holds all three.
        assertEquals(3, stack.getChildCount());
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
        // Two moves, first a quarter of dx and then all of it, with y drifting 5 and 10 px, give
        // the stack a drag path; with dx at 0.6 of the width, a 360 px stack is dragged 216 px.
        touch(stack, MotionEvent.ACTION_MOVE, x + dx / 4, y + 5);
        touch(stack, MotionEvent.ACTION_MOVE, x + dx, y + 10);
        touch(stack, MotionEvent.ACTION_UP, x + dx, y + 10);
        // One second of looper time lets the card finish leaving before the stack is checked.
        idleFor(1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys; each event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
