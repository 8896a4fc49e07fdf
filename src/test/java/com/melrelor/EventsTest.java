/*
 * Robolectric tests for the events list, its filter screen and the deals list. Each test builds an
 * activity, feeds a GPS fix and runs the main looper until the list fills, then checks the row
 * text and the link opened on click. The filter test follows the whole round trip. The filter is
 * built from the intent the menu started; it validates the address, writes preferences and
 * finishes with RESULT_OK. That result is then handed back to the events activity, which must
 * reload for the new place.
 */
package com.melrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Events near the device, the events filter, deals near the device. */
public class EventsTest extends AppTest {

    /**
     * Joins one text view per row with " | " in adapter order; an empty adapter gives "". row()
     * lays the list out again for each position so every row has a view holder in the 480x1600
     * layout.
     */
    private static String rowTitles(RecyclerView list, int id) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(i > 0 ? " | " : "").append(text(row(list, i), id));
        }
        return titles.toString();
    }

    /**
     * Only coordinates are set, which is all the geocoder result here needs.
     */
    private static Address address(double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Test
    public void eventsNearTheDeviceAreListedByDateAndOpenTheirLink() throws Exception {
        ActivityEvents events = Robolectric.buildActivity(ActivityEvents.class).setup().get();
        RecyclerView list = events.findViewById(R.id.recycler_view);
        // The fix comes after setup, while the activity is running. The list fills from a
        // background answer, so the test polls rather than asserting at once.
        feedFix(45.52, -122.68);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Forest Park 10K | Riverfront 10K", rowTitles(list, R.id.eventname_textview));
        View first = row(list, 0);
        assertEquals("Portland, OR", text(first, R.id.location_textview));
        // The date is split over three text views and joined here as month, day, year.
        assertEquals("Feb 7 2027", text(first, R.id.month_textview) + " " + text(first, R.id.day_textview) + " " + text(first, R.id.year_textview));
        first.performClick();
        assertEquals("android.intent.action.VIEW http://events.example/forest-park-10k", openedLink(events));
    }

    @Test
    public void filterStoresWhatTheListReadsAndTheListReloads() throws Exception {
        ActivityEvents events = Robolectric.buildActivity(ActivityEvents.class).setup().get();
        RecyclerView list = events.findViewById(R.id.recycler_view);
        feedFix(45.52, -122.68);
        // Waiting for exactly two rows lets the reload check below tell the old list from the new
        // one by content.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        shadowOf(events).clickMenuItem(R.id.action_filter);
        Intent request = shadowOf(events).getNextStartedActivity();
        ActivityEventsFilter filter = Robolectric.buildActivity(ActivityEventsFilter.class, request).setup().get();
        // With no filter saved yet, 10K is checked, the half marathon is not, and the radius is 5
        // miles.
        assertTrue(((CheckBox) filter.findViewById(R.id.checkbox_10k)).isChecked());
        assertFalse(((CheckBox) filter.findViewById(R.id.checkbox_half)).isChecked());
        assertEquals("5 miles", ((Spinner) filter.findViewById(R.id.radius_spinner)).getSelectedItem());

        filter.findViewById(R.id.apply_btn).performClick();
        // An empty address fails validation before any geocoding.
        assertEquals("Address cannot be empty", ((EditText) filter.findViewById(R.id.address_edittext)).getError().toString());
        ((EditText) filter.findViewById(R.id.address_edittext)).setText("Nowhere");
        filter.findViewById(R.id.apply_btn).performClick();
        // With no geocoder result set, "Nowhere" yields "Address not found" and the filter stays
        // open.
        assertEquals("Address not found", ((EditText) filter.findViewById(R.id.address_edittext)).getError().toString());
        assertFalse(filter.isFinishing());

        ((EditText) filter.findViewById(R.id.address_edittext)).setText("Lake Union, Seattle");
        // The geocoder result is set before apply; spinner index 2 is the "25 miles" entry checked
        // below.
        shadowOf(filter.geocoder).setFromLocation(Collections.singletonList(address(47.627, -122.337)));
        ((Spinner) filter.findViewById(R.id.radius_spinner)).setSelection(2);
        ((CheckBox) filter.findViewById(R.id.checkbox_half)).setChecked(true);
        filter.findViewById(R.id.radio_order_distance).performClick();
        filter.findViewById(R.id.apply_btn).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("25 miles", Preferance.getString(Constants.SEARCH_RADIUS_VALUE, app));
        // Stored through Preferance.setDouble, so it is compared with a tolerance.
        assertEquals(47.627, Preferance.getDouble(Constants.SHOW_EVENT_NEAR_LATITUDE, app), 1e-9);

        // The events activity sees the filter's result only when it is delivered by hand here.
        shadowOf(events).receiveResult(request, Activity.RESULT_OK, null);
        // The row count stays at 2, so the first row's location starting with "Seattle" is what
        // proves the list reloaded.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && text(row(list, 0), R.id.location_textview).startsWith("Seattle"));
        assertEquals("Lake Union Half Marathon | Seattle Waterfront 10K", rowTitles(list, R.id.eventname_textview));

        // Built without an intent, this filter must read the saved radius and checkbox back from
        // preferences.
        ActivityEventsFilter reopened = Robolectric.buildActivity(ActivityEventsFilter.class).setup().get();
        assertEquals("25 miles", ((Spinner) reopened.findViewById(R.id.radius_spinner)).getSelectedItem());
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkbox_half)).isChecked());
    }

    @Test
    public void dealsNearTheDeviceAreListedNearestFirstAndOpenTheirLink() throws Exception {
        ActivityDeals deals = Robolectric.buildActivity(ActivityDeals.class).setup().get();
        RecyclerView list = deals.findViewById(R.id.recycler_view);
        feedFix(45.52, -122.68);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Three deals, listed nearest first for the Portland fix.
        assertEquals("Running shoes | Race socks | GPS watch", rowTitles(list, R.id.text1_textView));
        View first = row(list, 0);
        assertEquals("20% off / Downtown Running Store", text(first, R.id.text2_textView) + " / " + text(first, R.id.text3_textView));
        first.performClick();
        assertEquals("android.intent.action.VIEW http://deals.example/shoes", openedLink(deals));
    }
}
