/*
 * Tests the saved-maps screen end to end. Runs are saved straight to the backend, and the list is
 * read back for user 1, while user 9 gets the empty text. Picking a row stores its map index, sets
 * the load-map flag, finishes the list and opens the tracking screen, whose second pager tab draws
 * the route. Pressing back on the list clears the flag and resets the map id to -1.
 */
package com.melrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The user's saved maps, and the map tab drawing the one picked. */
public class LoadMapTest extends AppTest {

    /**
     * Saves a run with an empty map_index and append false, with three markers 0.01 degrees of
     * latitude apart, and returns the map_index the backend assigns.
     */
    private String saveRun(String name, double distance, int seconds) throws Exception {
        return backend.answer("JSON_MapSave.asp", json("{owner_id:'1',map_index:'',append:false,map_type:'2',map_name:'" + name
                + "',distance:" + distance + ",start_lat:45.52,start_lng:-122.68,finish_lat:45.54,finish_lng:-122.68,seconds:" + seconds
                + ",markers:[{lat:45.52,lng:-122.68},{lat:45.53,lng:-122.68},{lat:45.54,lng:-122.68}]}")).getString("map_index");
    }

    @Test
    public void savedMapsAreListedAndTheOnePickedIsDrawnOnTheMapTab() throws Exception {
        signIn("9");
        ActvityLoadMap empty = Robolectric.buildActivity(ActvityLoadMap.class).setup().get();
        // User 9 has no saved maps, so only the empty text appears.
        waitUntil(() -> empty.findViewById(R.id.empty_textview).getVisibility() == View.VISIBLE);

        signIn("1");
        saveRun("Workout one", 1.5, 65);
        String second = saveRun("Workout two", 3.25, 3725);
        ActvityLoadMap loadMap = Robolectric.buildActivity(ActvityLoadMap.class).setup().get();
        RecyclerView list = loadMap.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, 1);
        assertEquals("WORKOUT TWO", text(row, R.id.textview_map_name));
        // 3725 seconds is shown as 62:05 (62 × 60 = 3720, plus 5): minutes are not rolled into
        // hours.
        assertEquals("3.25 mi 62:05", text(row, R.id.textview_map_distance) + " " + text(row, R.id.textview_time));
        // The expected date goes through the app's own CommonUtils.TimeWithGMT on the backend's
        // map_create_date for the second map, so the row must show the same conversion.
        String created = CommonUtils.TimeWithGMT(backend.answer("JSON_UserMaps.asp", json("{user_id:'1'}"))
                .getJSONArray("maps").getJSONObject(1).getString("map_create_date"));
        assertFalse(created.isEmpty());
        assertEquals(created, text(row, R.id.textview_date));

        row.performClick();
        assertEquals(ActivityTimer_Map.class.getName(), shadowOf(loadMap).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loadMap.isFinishing() && Preferance.getBoolean(Constants.ISFROMLOADMAP, app));
        assertEquals(second, Preferance.getString(Constants.MAP_INDEX, app));

        ActivityController<ActivityTimer_Map> controller = Robolectric.buildActivity(ActivityTimer_Map.class).setup();
        ActivityTimer_Map tracking = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tracking.findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 1 is the map tab, and the map fragment sits in that tab's child fragment
        // manager.
        SupportMapFragment mapFragment = (SupportMapFragment) tracking.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":1").getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        // The map loads asynchronously. Two markers are expected, start and finish, with the start
        // marker green. The red polyline passes through all three saved points, and the camera
        // centres on the finish at zoom 16.
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 2);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, map[0].getMarkers().get(0).getIcon().hue, 0);
        assertEquals(45.54, map[0].getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals("45.54 16.0", map[0].getCameraTarget().latitude + " " + map[0].getCameraZoom());
        assertEquals(Color.RED, map[0].getPolylines().get(0).getColor());
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
        // The tracking activity's lifecycle is ended before the next activity is built.
        controller.pause().stop().destroy();

        ActvityLoadMap back = Robolectric.buildActivity(ActvityLoadMap.class).setup().get();
        back.onBackPressed();
        assertFalse(Preferance.getBoolean(Constants.ISFROMLOADMAP, app));
        assertEquals(-1, Preferance.getInt(Constants.MAP_ID, app));
    }
}
