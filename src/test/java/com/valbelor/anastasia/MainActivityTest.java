/*
 * Builds MainActivity through its whole start lifecycle and checks that the tab bar holds four
 * tabs titled home, wishlist, notifications and more in that order, that the first tab starts
 * selected and that content_main then holds a NewHomeFragment.
 */
package com.valbelor.anastasia;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valbelor.anastasia.activities.MainActivity;
import com.valbelor.anastasia.fragments.NewHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFourTabsWithHomeFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);

        int[] titles = {R.string.string_home, R.string.string_wishlist, R.string.string_notifications, R.string.string_more};
        // The count is taken from the titles array, so adding a title also demands a fifth tab.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // Titles are read from each tab's custom view, the TextView R.id.title, not from the
            // tab's own text.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.title);
            assertEquals(activity.getString(titles[i]), title.getText().toString());
        }
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof NewHomeFragment);
    }
}
