/*
 * Tests for the home screen after a stored sign-in. They cover the news list and its links, the
 * drawer menu's mapping from positions to screens, the my-activity view, which reuses the same
 * RecyclerView, the no-network toast, and the featured events list. Each test builds its activity
 * with Robolectric and polls the main looper for answers the backend sends on other threads.
 */
package com.melrelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.melrelor.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Home with its menu and news, featured events, my activity. */
public class HomeTest extends AppTest {

    /**
     * The session is stored before the activity is built, so it is already there when the activity
     * is created.
     */
    private ActivityHome openHome() {
        signIn("1");
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    @Test
    public void homeListsNewsOpensItsLinkAndEachMenuItemOpensItsScreen() throws Exception {
        ActivityHome home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("Registration for the Spring Marathon is open", text(first, android.R.id.text1));
        first.performClick();
        assertEquals("android.intent.action.VIEW http://news.example/spring-marathon", openedLink(home));

        ListView menu = home.findViewById(R.id.drawer_list);
        // The drawer shows one entry per Constants.TITLES element.
        assertEquals(Constants.TITLES.length, menu.getAdapter().getCount());
        Class<?>[] screens = {ActivityEvents.class, ActivityTimer_Map.class, ActivityFeatured.class, ActivityDeals.class, ActvityLoadMap.class};
        for (int i = 0; i < screens.length; i++) {
            // Screens start at drawer position 1: position i + 1 opens screens[i], so 1 opens
            // events and 5 opens load map. Positions 6 and 7 are covered by the other tests.
            menu.performItemClick(null, i + 1, i + 1);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myActivityListsMembersAndOpensTheirLink() throws Exception {
        ActivityHome home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        ((ListView) home.findViewById(R.id.drawer_list)).performItemClick(null, 6, 6);
        waitUntil(() -> "Alex Rivera".equals(text(row(list, 0), android.R.id.text1)));
        assertEquals("Riverfront 10K", text(row(list, 0), android.R.id.text2));
        row(list, 1).performClick();
        assertEquals("android.intent.action.VIEW http://members.example/2", openedLink(home));
    }

    @Test
    public void homeWithoutNetworkSaysSo() {
        // A null active network stands for no connection and is set before the activity is
        // created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityHome home = openHome();
        assertEquals(Constants.NOINTERNERT, ShadowToast.getTextOfLatestToast());
        // The list stays visible even when the no-network toast is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void featuredListsEventsWithTheirDateAndOpensTheLink() throws Exception {
        ActivityFeatured featured = Robolectric.buildActivity(ActivityFeatured.class).setup().get();
        RecyclerView list = featured.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("Spring Marathon", text(first, R.id.eventname_textview));
        assertEquals("Portland, OR", text(first, R.id.location_textview));
        assertEquals("Apr 18 2027", text(first, R.id.month_textview) + " " + text(first, R.id.day_textview) + " " + text(first, R.id.year_textview));
        first.performClick();
        assertEquals("android.intent.action.VIEW http://events.example/spring-marathon", openedLink(featured));
        // The empty-state text is hidden once rows exist.
        assertEquals(View.GONE, featured.findViewById(R.id.empty_textview).getVisibility());
    }
}
