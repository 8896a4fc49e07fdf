/*
 * Drives ActivityTimer_Map under Robolectric. Before each test it signs in as user 1 and opens the
 * screen, and it reaches the timer tab's views through the fragment that the pager registers under
 * its switcher tag. Tests press buttons by id, feed location points, and wait for either the
 * screen or the backend to show the result. They read saved maps and markers back through
 * backend.answer, not over HTTP. Uploads run as paused AsyncTasks, so some tests swap the executor
 * to hold one upload and run it at a chosen moment. closeTracking always tears down controller, so
 * a test that destroys the screen itself must leave a new one there.
 */
package com.melrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melrelor.util.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The timer, saving, live tracking, sharing, ads on pause, and the map tab. */
public class TimerTest extends AppTest {

    /**
     * Built afresh by openTracking before each test and torn down by closeTracking after it;
     * trackingTimersEndWithTheScreen replaces it after destroying the first.
     */
    private ActivityController<ActivityTimer_Map> controller;
    private ActivityTimer_Map activity;
    /**
     * Root view of the pager's first page; click and the text waits look up ids only under it, so
     * views in other tabs are not found this way.
     */
    private View timer;

    @Before
    public void openTracking() {
        // User id 1 is the same id that savedMaps asks the backend about, so runs saved in these
        // tests are the ones read back.
        signIn("1");
        controller = Robolectric.buildActivity(ActivityTimer_Map.class).setup();
        activity = controller.get();
        // Runs the work the activity posted during setup, so the pager's pages exist before tab(0)
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        timer = tab(0).getView();
    }

    @After
    public void closeTracking() {
        controller.pause().stop().destroy();
    }

    private Fragment tab(int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // A FragmentPagerAdapter tags each page as "android:switcher:" plus the pager's view id
        // and the position; position 0 is the timer tab and 1 the map tab. This returns null for a
        // page the pager has not created yet.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private void click(int id) {
        // performClick calls the view's listener directly, without touch dispatch or hit testing,
        // unlike tap.
        timer.findViewById(id).performClick();
    }

    /** Touches the middle of the view through the window, as a finger would. */
    private void tap(View view) {
        // For a view at (100, 200) in the window, sized 80 by 40, the touch lands at (140, 220),
        // and hit testing decides which view receives it.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so it counts as a click
        // rather than a move.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view performs the click it detects on ACTION_UP through a posted runnable, so the main
        // looper must idle before the result can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the timer and runs 1 km north, waiting for a tick to show it. */
    private void startAndRun() throws Exception {
        click(R.id.start_btn);
        // The two points differ by 0.009 degrees of latitude, about 1.0 km at roughly 111 km per
        // degree, which the tests then see as 1.00 km or 0.62 miles.
        feedFix(45.520, -122.680);
        feedFix(45.529, -122.680);
        waitUntil(() -> !"0.00".equals(text(timer, R.id.distance_textview)));
    }

    /** Pauses, which also shows the nearest ad. */
    private void pause() throws Exception {
        // The start button toggles, so a second press while running pauses the run.
        click(R.id.start_btn);
        waitUntil(() -> timer.findViewById(R.id.ads_linearlayoutid).getVisibility() == View.VISIBLE);
    }

    private String save() throws Exception {
        click(R.id.save_btn);
        waitUntil(() -> "Data saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The backend lists a user's maps in map_id order, so index 0 is the user's oldest map; it
        // is the run just saved only because each test saves at most one new map.
        return savedMaps().getJSONObject(0).getString("map_index");
    }

    private JSONArray savedMaps() throws Exception {
        return backend.answer("JSON_UserMaps.asp", json("{user_id:'1'}")).getJSONArray("maps");
    }

    /** Enables tracking and returns its first upload, held back until the test runs it. */
    private Runnable enableTrackingHoldingItsUpload() throws Exception {
        ArrayList<Runnable> held = new ArrayList<>();
        // While overridden, each AsyncTask's work is added to held instead of being executed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        click(R.id.enabletracking_btn);
        // The click starts the upload asynchronously, so the code waits until at least one task
        // has been submitted.
        waitUntil(() -> !held.isEmpty());
        // Passing null restores the normal executor, so later AsyncTasks, including the next
        // tracking upload, run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        return held.get(0);
    }

    private int savedMarkers(String mapIndex) throws Exception {
        // The backend answers null for a map_index it does not know, so this call then fails with
        // a NullPointerException rather than returning 0.
        return backend.answer("JSON_MapGet.asp", json("{map_index:'" + mapIndex + "'}")).getJSONArray("markers").length();
    }

    /** Tells the screen that the network has changed, handing the receiver the activity as a device does. */
    private void connect(NetworkInfo.DetailedState state) {
        // The coarse State is looked up by the detailed state's name; that works for CONNECTED and
        // DISCONNECTED, but a detailed state with no matching State, such as IDLE, makes valueOf
        // throw IllegalArgumentException.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.valueOf(state.name()));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(change)) {
            // Calling onReceive directly runs each matching receiver at once on this thread, with
            // no broadcast queued, so the screen has reacted before connect returns.
            receiver.onReceive(activity, change);
        }
    }

    @Test
    public void trackingAsksForLocationAndStartsItsTrackerOnceGranted() {
        // Denying the permission first makes the screen built below request it, and the request is
        // captured so it can be answered later.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ActivityTimer_Map> asking = Robolectric.buildActivity(ActivityTimer_Map.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(asking.get()).getLastRequestedPermission();
        feedFix(45.520, -122.680);
        // A location delivered before the grant must not reach the provider.
        assertTrue(!asking.get().getProviderLocation().hasLocation());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Hands the grant back to the activity the way the system does after the user answers the
        // dialog.
        asking.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        feedFix(45.529, -122.680);
        assertTrue(asking.get().getProviderLocation().hasLocation());
        // This second screen is torn down here because closeTracking only closes controller.
        asking.pause().stop().destroy();
    }

    @Test
    public void timerCountsAndShowsDistancePaceAndElevationInMilesOrKm() throws Exception {
        startAndRun();
        assertEquals("STOP", text(timer, R.id.start_btn));
        // 0.62 is the run's 1.00 km in miles: 1.00 / 1.609 ≈ 0.62.
        assertEquals("0.62", text(timer, R.id.distance_textview));
        // 10:43 per mile is the same pace as the 06:40 per km asserted below: 400 s × 1.609 ≈ 644
        // s, or 10:43.
        assertEquals("10:43", text(timer, R.id.currentpace_textview));
        assertEquals("328.08 FEET", text(timer, R.id.elevation_textview));
        // startAndRun waited for a tick, so the clock has moved past zero by now.
        assertTrue(!"00 : 00 : 00".equals(text(timer, R.id.timter_textview)));

        click(R.id.btn_kilometer);
        assertEquals("1.00 km 06:40 min/km", text(timer, R.id.distance_textview) + " " + text(timer, R.id.distancelevel_textview)
                + " " + text(timer, R.id.currentpace_textview) + " " + text(timer, R.id.currentpacelevel_textview));
        click(R.id.btn_miles);
        assertEquals("0.62 miles", text(timer, R.id.distance_textview) + " " + text(timer, R.id.distancelevel_textview));

        pause();
        assertEquals("RESUME", text(timer, R.id.start_btn));
        // Pausing makes save and clear available, and resuming below makes clear unavailable
        // again.
        assertTrue(timer.findViewById(R.id.save_btn).isClickable() && timer.findViewById(R.id.clear_btn).isClickable());
        click(R.id.start_btn);
        assertEquals("STOP", text(timer, R.id.start_btn));
        assertTrue(!timer.findViewById(R.id.clear_btn).isClickable());

        click(R.id.start_btn);
        click(R.id.clear_btn);
        // The reset shows up on a later tick, so the code waits for the distance and the clock
        // together.
        waitUntil(() -> "0.00".equals(text(timer, R.id.distance_textview)) && "00 : 00 : 00".equals(text(timer, R.id.timter_textview)));
        assertEquals("START", text(timer, R.id.start_btn));
        // The cleared run's points are gone: a new run without a fix has nothing to save.
        click(R.id.start_btn);
        click(R.id.start_btn);
        click(R.id.save_btn);
        assertEquals("No data found to save.", latestDialogMessage());
    }

    @Test
    public void saveUploadsTheRunAndKeepsItsIndex() throws Exception {
        click(R.id.start_btn);
        click(R.id.start_btn);
        click(R.id.save_btn);
        // A run started and stopped without any location has nothing to save, so a dialog appears
        // instead of an upload.
        assertEquals("No data found to save.", latestDialogMessage());

        click(R.id.start_btn);
        feedFix(45.520, -122.680);
        feedFix(45.529, -122.680);
        waitUntil(() -> !"0.00".equals(text(timer, R.id.distance_textview)));
        pause();
        String mapIndex = save();
        // Two markers match the two locations fed during the run.
        assertEquals(2, savedMarkers(mapIndex));
        JSONObject saved = savedMaps().getJSONObject(0);
        // The saved distance is 0.62 within 0.01, which is the run in miles, the unit the screen
        // shows by default.
        assertEquals(0.62, saved.getDouble("map_distance"), 0.01);
        assertTrue(saved.getString("map_name").startsWith("WORKOUT "));
    }

    @Test
    public void liveTrackingAppendsToTheSavedRunOnceConnected() throws Exception {
        startAndRun();
        pause();
        String mapIndex = save();
        // Resumes the saved run, so the next location belongs to it.
        click(R.id.start_btn);
        feedFix(45.538, -122.680);
        // The network is reported as connected before tracking is enabled, so tracking has a
        // connection to upload over.
        connect(NetworkInfo.DetailedState.CONNECTED);
        Runnable upload = enableTrackingHoldingItsUpload();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.disabletracking_btn).getVisibility());
        // Two more points arrive while the upload is on its way; the next upload must carry them.
        feedFix(45.547, -122.680);
        feedFix(45.556, -122.680);
        upload.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, savedMarkers(mapIndex));
        click(R.id.start_btn);
        click(R.id.save_btn);
        // The save after tracking is asynchronous, so the code waits for the marker count to grow
        // past the uploaded four.
        waitUntil(() -> savedMarkers(mapIndex) > 4);
        assertEquals(7, savedMarkers(mapIndex));
        // A single map shows that the later save appended to the map at mapIndex instead of
        // creating a second one.
        assertEquals(1, savedMaps().length());
    }

    @Test
    public void trackingStaysOnAfterAFailedUploadAndAcrossAPause() throws Exception {
        startAndRun();
        connect(NetworkInfo.DetailedState.CONNECTED);
        Runnable upload = enableTrackingHoldingItsUpload();
        String port = System.getProperty("http.proxyPort");
        // The first upload finds no server, so its reply is null; tracking must still upload later.
        System.setProperty("http.proxyPort", "1");
        upload.run();
        System.setProperty("http.proxyPort", port);
        // Turning tracking off and on starts a new upload, and it must produce the user's one map
        // even though the first upload failed.
        click(R.id.disabletracking_btn);
        click(R.id.enabletracking_btn);
        waitUntil(() -> savedMaps().length() == 1);

        pause();
        click(R.id.start_btn);
        // Losing the network while tracking is on, after a pause and resume, must show the
        // no-internet tracking message.
        connect(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals(Constants.NOINTERNERT_TRACKING, latestDialogMessage());
    }

    @Test
    public void trackingTimersEndWithTheScreen() throws Exception {
        // Threads are recorded before the test, so only threads it starts are checked;
        // java.util.Timer names its threads "Timer-" plus a number by default.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(R.id.start_btn);
        // Tracking is enabled twice so that every timer it starts, including one from a restart,
        // must end with the screen.
        click(R.id.enabletracking_btn);
        click(R.id.disabletracking_btn);
        click(R.id.enabletracking_btn);
        controller.pause().stop().destroy();
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
        controller = Robolectric.buildActivity(ActivityTimer_Map.class).setup(); // for closeTracking
    }

    @Test
    public void pausingAndSavingAtOnceGiveEachItsReplyAndCloseBothLoaders() throws Exception {
        startAndRun();
        // Pause and save are pressed back to back, before either reply arrives, so both requests
        // are in flight together.
        click(R.id.start_btn);
        click(R.id.save_btn);
        waitUntil(() -> "Data saved successfully.".equals(ShadowToast.getTextOfLatestToast())
                && timer.findViewById(R.id.ads_linearlayoutid).getVisibility() == View.VISIBLE);
        // Once both replies have arrived, no progress dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void shareOffersTheDeviceAppsAndSendsTheRunLink() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Share");
        // A single app that accepts ACTION_SEND for text/plain is registered, so the chooser must
        // list exactly that one entry.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        ArrayList<View> word = new ArrayList<>();
        // findViewsWithText matches without regard to case; the touch then goes through the window
        // to whichever view is hit at that view's centre.
        timer.findViewsWithText(word, "SHARE", View.FIND_VIEWS_WITH_TEXT);
        tap(word.get(0));
        assertEquals("Please save the data to share.", latestDialogMessage());
        startAndRun();
        pause();
        String mapIndex = save();
        click(R.id.fabBtn);
        ListView apps = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, apps.getAdapter().getCount());
        // getView builds the first row so that the click carries a real row view, as the list does
        // for a touch.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes", sent.getPackage());
        // The shared text ends with the saved run's map_index, so only a saved run can be shared.
        assertEquals("My workout: http://track.example/2/" + mapIndex, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pauseShowsTheNearestAdWhichOpensItsLinkAndHides() throws Exception {
        startAndRun();
        pause();
        timer.findViewById(R.id.ads_imageview).performClick();
        assertEquals("android.intent.action.VIEW http://ads.example/hydrate", openedLink(activity));
        // Advancing the main looper's clock by 5 seconds runs the delayed work that hides the ad
        // panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, timer.findViewById(R.id.ads_linearlayoutid).getVisibility());
    }

    @Test
    public void mapTabDrawsTheLiveRouteAndClearResetsIt() throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab(1).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        startAndRun();
        waitUntil(() -> !map[0].getPolylines().isEmpty());
        assertEquals(1, map[0].getMarkers().size());
        // The single marker is the green start marker placed at the first location's latitude.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, map[0].getMarkers().get(0).getIcon().hue, 0);
        assertEquals(45.520, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        // The last polyline holds two points, one for each location fed.
        assertEquals(2, map[0].getPolylines().get(map[0].getPolylines().size() - 1).getPoints().size());

        pause();
        click(R.id.clear_btn);
        // Clearing the paused run removes both the start marker and the route from the map.
        assertTrue(map[0].getMarkers().isEmpty() && map[0].getPolylines().isEmpty());
    }
}
