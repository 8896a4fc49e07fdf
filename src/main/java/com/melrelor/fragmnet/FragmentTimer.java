/*
 * Drives a workout screen: a start, pause and resume timer, live pace, distance and elevation
 * taken from a location tracker, saving the route to a server, uploads of it every 30 seconds
 * while tracking is on, a share link to the saved route, and an ad shown after a pause. onCreate
 * starts the tracker and the timer object and hands both to the host activity. onActivityCreated
 * then starts a once-a-second tick that pulls tracker data into the metric fields, converts them
 * to the chosen unit and writes the views. Button taps in onClick move the timer between its
 * states and enable, save, clear or share. Uploads go through WebService with a JSON body from
 * makeJSONParam, and handleResponse records the returned map_index and where the next batch of
 * points starts.
 */
package com.melrelor.fragmnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.melrelor.ActivityTimer_Map;
import com.melrelor.R;
import com.melrelor.activityadapter.AdapterShareIntentList;
import com.melrelor.fragmnet.base.BaseFragment;
import com.melrelor.model.Ad;
import com.melrelor.model.Ads;
import com.melrelor.model.MelreLorLatLong;
import com.melrelor.model.TimerMelreLor;
import com.melrelor.tool.ProviderLocationTracker;
import com.melrelor.tool.WebService;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTimer extends BaseFragment implements View.OnClickListener, WebService.HandlingResponse , Ads.AdsFetchOnCompleteListener {

    /**
     * Holds the running time and its state (TIMERINIT, TIMERSTARTED or TIMERPAUSED), which the
     * tick and the start, tracking and clear cases all test. Clear replaces it with a new object
     * and passes that to the host activity again.
     */
    private TimerMelreLor timer_melreLor_obj;
    Button start_btn, clear_btn, btn_kilometer, btn_miles, save_btn;
    FloatingActionButton fabBtn;
    Button disabletracking_btn, enabletracking_btn;
    Intent serviceIntent;
    TextView timter_textview, currentpace_textview, distance_textview, averagepace_textview, currentpacelevel_textview, distancelevel_textview, averagepacelevel_textview, elevation_textview;
    LinearLayout ads_linearlayoutid;
    /**
     * Once-a-second UI tick, started in updateView and cancelled in onDestroy.
     */
    private Timer timer = new Timer();

    WebService dataprovider;
    String userId;
    /**
     * The _mtr fields hold raw readings in metres and metres per second. speed, averageSpeed and
     * distance hold the same values converted by conversionOfUnit into minutes per mile or km, and
     * miles or km. elevation is in feet.
     */
    Double speed = 0.0, distance = 0.0, averageSpeed = 0.0, elevation = 0.0, averageSpeed_mtr_p_sec = 0.0, distance_mtr = 0.0, speed_mtr_p_sec = 0.0;

    private ProviderLocationTracker gps;
    /**
     * Points copied from the tracker by getGPsData. It is null until the first reading and again
     * after Clear, and setViewUpdate shows dashes for elevation while it is null.
     */
    ArrayList<MelreLorLatLong> location_array;
    /**
     * First and last point of location_array. They are sent as the start and finish of the upload,
     * and location_new also gives the position for the ad lookup.
     */
    Location location_old, location_new;
    /**
     * Tracking upload timer, replaced on each enable and cancelled in onDestroy.
     */
    Timer timer_trackingenabl;
    /**
     * Empty until a server reply gives a map_index. Sharing is refused while it is empty, and
     * every upload sends it back.
     */
    String mapIndex = "";
    /**
     * Inclusive bounds of the points the next upload sends. endindex is fixed just before a
     * request and copied into startindex when the reply arrives.
     */
    int startindex = 0, endindex;
    /**
     * isMinitPerMiles picks miles (true) or km. isAppend becomes true after the first reply that
     * holds a map_index and goes into the upload's append field.
     */
    boolean isMinitPerMiles = true, isEnabltracking = false, isAppend = false;
    /**
     * Cleared while a tracking upload waits for its reply; see handleResponse.
     */
    boolean isMapReadyToSave = true;
    /**
     * Wall-clock milliseconds of the first Start. The upload sends it in seconds and uses it in
     * the map name, and Clear sets it back to 0.
     */
    long timestam;

    CallbackManager callbackManager;
    ShareDialog shareDialog;
    BroadcastReceiver broadcastReceiver;
    /**
     * Set only by the connectivity receiver, so it stays false until that receiver has seen a
     * CONNECTED state. The tracking task uploads only when it is true.
     */
    boolean isInternetAvailable;
    ImageView ads_imageview;
    /**
     * Link opened by tapping the ad image; set by adsFetchOnCompleteBackgroundTask.
     */
    String ad_link;
    Ads adsObj;
    Ads.AdsFetchOnCompleteListener adsFetchOnCompleteListener;
    /**
     * Posts the ad-hiding runnable. It is replaced for each ad, and the runnable removes its
     * callbacks from whichever handler is stored last.
     */
    Handler handler;
    /**
     * True from a Save tap until a reply with a map_index arrives, so only that reply shows the
     * saved toast.
     */
    boolean isMaPSaveClick;


    public static FragmentTimer newInstance() {
        return new FragmentTimer();
    }

    /**
     * Starts the location service and a tracker, creates the timer in its initial state, and gives
     * both to the host activity. The host must be an ActivityTimer_Map, or the casts below throw
     * ClassCastException. The connectivity receiver is registered here and removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsObj = new Ads();
        adsFetchOnCompleteListener = this;

        // Owner id sent with every upload.
        userId = Preferance.getString(Constants.USERID, getContext());
        dataprovider = WebService.getInstance();
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // The service is started here and stopped in onStop. The tracker created next is the one
        // whose points the tick reads.
        serviceIntent = new Intent(getActivity(), ProviderLocationTracker.class);
        getActivity().startService(serviceIntent);
        gps = new ProviderLocationTracker(getContext());
        gps.start();
        timer_melreLor_obj = new TimerMelreLor();
        timer_melreLor_obj.initTimer();

        ((ActivityTimer_Map) getActivity()).setProviderLocation(gps);
        ((ActivityTimer_Map) getActivity()).setTimmerrunnig_obj(timer_melreLor_obj);

        registerReceiverInternetStatus();

        if (gps.hasPossiblyStaleLocation()) {
            gps.getPossiblyStaleLocation();
        }

    }

    /**
     * Clear and Save start dimmed and not clickable. The Stop branch of the start button enables
     * them, and Resume or Clear dims them again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timer, container, false);
        start_btn = (Button) v.findViewById(R.id.start_btn);
        start_btn.setOnClickListener(this);

        clear_btn = (Button) v.findViewById(R.id.clear_btn);
        clear_btn.setOnClickListener(this);
        clear_btn.setAlpha(0.5f);
        clear_btn.setClickable(false);

        save_btn = (Button) v.findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
        save_btn.setAlpha(0.5f);
        save_btn.setClickable(false);

        btn_kilometer = (Button) v.findViewById(R.id.btn_kilometer);
        btn_kilometer.setOnClickListener(this);

        btn_miles = (Button) v.findViewById(R.id.btn_miles);
        btn_miles.setOnClickListener(this);

        fabBtn = (FloatingActionButton) v.findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(this);

        enabletracking_btn = (Button) v.findViewById(R.id.enabletracking_btn);
        enabletracking_btn.setOnClickListener(this);

        disabletracking_btn = (Button) v.findViewById(R.id.disabletracking_btn);
        disabletracking_btn.setOnClickListener(this);

        timter_textview = (TextView) v.findViewById(R.id.timter_textview);
        currentpace_textview = (TextView) v.findViewById(R.id.currentpace_textview);
        distance_textview = (TextView) v.findViewById(R.id.distance_textview);
        averagepace_textview = (TextView) v.findViewById(R.id.averagepace_textview);
        currentpacelevel_textview = (TextView) v.findViewById(R.id.currentpacelevel_textview);
        distancelevel_textview = (TextView) v.findViewById(R.id.distancelevel_textview);
        averagepacelevel_textview = (TextView) v.findViewById(R.id.averagepacelevel_textview);
        elevation_textview = (TextView) v.findViewById(R.id.elevation_textview);
        ads_linearlayoutid=(LinearLayout)v.findViewById(R.id.ads_linearlayoutid);
        ads_imageview = (ImageView) v.findViewById(R.id.ads_imageview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       // The tick writes to the views found in onCreateView, so it starts only now that they
       // exist.
       updateView();
       ads_imageview.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(Intent.ACTION_VIEW);
               i.setData(Uri.parse(ad_link));
               getActivity().startActivity(i);
           }
       });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kilometer:
                isMinitPerMiles = false;
                // Converts the held raw values at once, re-reads the tracker and then redraws
                // through setViewUpdate below. This makes the new unit show even while paused,
                // when the tick does not redraw the metrics.
                conversionOfUnit();
                getGPsData();
                btn_kilometer.setBackgroundResource(R.drawable.roundedcorner_buttonmiles);
                btn_miles.setBackgroundResource(R.drawable.roundedcorner_button_kilomtr);
                btn_kilometer.setTextColor(Color.parseColor("#FFFFFF"));
                btn_miles.setTextColor(Color.parseColor("#6F6F6F"));
                currentpacelevel_textview.setText("min/km");
                distancelevel_textview.setText("km");
                averagepacelevel_textview.setText("min/km");
                setViewUpdate();
                break;

            case R.id.btn_miles:
                isMinitPerMiles = true;
                conversionOfUnit();
                getGPsData();
                btn_kilometer.setBackgroundResource(R.drawable.roundedcorner_button_kilomtr);
                btn_miles.setBackgroundResource(R.drawable.roundedcorner_buttonmiles);
                btn_kilometer.setTextColor(Color.parseColor("#6F6F6F"));
                btn_miles.setTextColor(Color.parseColor("#FFFFFF"));
                currentpacelevel_textview.setText("min/mi");
                distancelevel_textview.setText("miles");
                averagepacelevel_textview.setText("min/mi");
                setViewUpdate();
                break;

            case R.id.start_btn:

                // Start moves the timer from TIMERINIT to TIMERSTARTED, Stop from TIMERSTARTED to
                // TIMERPAUSED, and Resume back to TIMERSTARTED. The button label shows the next
                // action.
                if (timer_melreLor_obj.getTimerState() == Constants.TIMERINIT) {
                    timer_melreLor_obj.startTimer();
                    start_btn.setText("STOP");
                    // Recorded only on the first start, so the workout name and timestamp keep the
                    // start time across pauses.
                    timestam = System.currentTimeMillis();
                } else if (timer_melreLor_obj.getTimerState() == Constants.TIMERSTARTED) {
                    timer_melreLor_obj.pouseTimer();
                    // The tracker stops collecting while paused and is restarted on Resume.
                    gps.stop();

                    clear_btn.setAlpha(1f);
                    clear_btn.setClickable(true);
                    save_btn.setAlpha(1f);
                    save_btn.setClickable(true);

                    start_btn.setText("RESUME");
                    // Pausing stops uploads but leaves the tracking buttons as they are. The
                    // Resume branch reads those buttons to turn tracking back on.
                    isEnabltracking = false;
                    // An ad near the last point is fetched only when there is a connection and at
                    // least one point. A non-empty list also means getGPsData has set
                    // location_new.
                    if(CommonUtils.checkInternetConnection(getActivity()) && location_array != null && location_array.size() > 0) {
                        adsObj.getAds(getActivity(), Constants.GET_ADS, makeJSONParamAdFetch(), adsFetchOnCompleteListener, true);
                    }
                } else if (timer_melreLor_obj.getTimerState() == Constants.TIMERPAUSED) {
                    // Resume restarts both the timer and the tracker and dims Clear and Save
                    // again, so those two only work while paused.
                    timer_melreLor_obj.startTimer();
                    gps.start();

                    clear_btn.setAlpha(0.5f);
                    clear_btn.setClickable(false);
                    save_btn.setAlpha(0.5f);
                    save_btn.setClickable(false);

                    start_btn.setText("STOP");
                    // The disable button still shows when tracking was on before the pause.
                    if (disabletracking_btn.getVisibility() == View.VISIBLE) {
                        isEnabltracking = true;
                    }
                }
                break;


            case R.id.clear_btn:

                // Clear discards the tracker and the timer and starts new ones. It then gives the
                // new objects to the host activity, so the activity does not keep the old ones.
                gps.stop();
                ads_linearlayoutid.setVisibility(View.GONE);

                gps = new ProviderLocationTracker(getContext());
                gps.start();

                timer_melreLor_obj = new TimerMelreLor();
                timer_melreLor_obj.resetTimer();
                timer_melreLor_obj.initTimer();

                ((ActivityTimer_Map) getActivity()).setProviderLocation(gps);
                ((ActivityTimer_Map) getActivity()).setTimmerrunnig_obj(timer_melreLor_obj);

                // Zeroes both the raw and the converted metrics, so pace and distance start again
                // from zero.
                speed_mtr_p_sec = 0.0;
                speed = 0.0;
                distance_mtr = 0.0;
                distance = 0.0;
                averageSpeed_mtr_p_sec = 0.0;
                averageSpeed = 0.0;
                timestam = 0;

                start_btn.setText("START");
                isEnabltracking = false;
                disabletracking_btn.setVisibility(View.GONE);
                enabletracking_btn.setVisibility(View.VISIBLE);

                // Resets the upload state, so the next upload sends an empty map_index with append
                // false and every point from index 0. Sharing is refused again until a reply
                // brings a new map_index.
                location_array = null;
                startindex = 0;
                endindex = 0;
                mapIndex = "";
                isAppend = false;

                clear_btn.setAlpha(0.5f);
                clear_btn.setClickable(false);
                save_btn.setAlpha(0.5f);
                save_btn.setClickable(false);

                // Asks every map fragment to clear its drawing. The stored map id goes back to -1,
                // the value the share case treats as no map id.
                clearMapData();
                Preferance.setBoolean(Constants.ISFROMLOADMAP,false,getActivity());
                Preferance.setInt(Constants.MAP_ID, -1, getActivity());

                break;

            // Saving needs a connection; otherwise an alert is shown and nothing is sent.
            case R.id.save_btn:
                if(CommonUtils.checkInternetConnection(getActivity())) {
                    saveMap();
                }
                else {
                    CommonUtils.AlertDialog(getActivity(), Constants.NOINTERNERT);
                }
                break;

            // Tracking can only be turned on while the timer runs and there is a connection. The
            // paused and initial states each get an alert naming the button to tap first.
            case R.id.enabletracking_btn:
                if(CommonUtils.checkInternetConnection(getActivity())) {
                    if (timer_melreLor_obj.getTimerState() == Constants.TIMERSTARTED) {
                        isEnabltracking = true;
                        disabletracking_btn.setVisibility(View.VISIBLE);
                        enabletracking_btn.setVisibility(View.GONE);
                        callAsynchronousTask();
                    } else if (timer_melreLor_obj.getTimerState() == Constants.TIMERPAUSED) {
                        CommonUtils.AlertDialog(getActivity(), "Please tap the resume button and then enable tracking.");
                    } else {
                        CommonUtils.AlertDialog(getActivity(), "Please tap the start button and then enable tracking.");
                    }
                }
                else{
                    CommonUtils.AlertDialog(getActivity(),Constants.NOINTERNERT);
                 }
                break;

            case R.id.disabletracking_btn:
                isEnabltracking = false;
                disabletracking_btn.setVisibility(View.GONE);
                enabletracking_btn.setVisibility(View.VISIBLE);
                break;

            case R.id.fabBtn:

                    // A share link needs a map_index from a save or tracking reply. While
                    // tracking, the link is the live-tracking kind titled Track me; otherwise it
                    // is the workout kind. Either one gets the stored map id appended when that id
                    // is not -1.
                    if (!"".equals(mapIndex)) {
                        int mapid=Preferance.getInt(Constants.MAP_ID,getContext());
                        if (isEnabltracking  ) {
                            if(mapid != -1){
                                ShareWorkout("http://track.example/1/" + mapIndex + "/" + mapid, "Track me");
                            }
                            else{
                                ShareWorkout("http://track.example/1/" + mapIndex, "Track me");
                            }

                        } else {
                            if(mapid != -1){
                                ShareWorkout("http://track.example/2/" + mapIndex + "/" + mapid, "My workout");
                            }
                            else{
                                ShareWorkout("http://track.example/2/" + mapIndex, "My workout");
                            }

                        }
                    } else {
                        CommonUtils.AlertDialog(getActivity(), "Please save the data to share.");
                    }
                break;

        }
    }

    /**
     * Calls clearMap on each FragmentMap found among the fragments of the activity's fragment
     * manager and of the manager each of them is attached to.
     */
    public void clearMapData() {
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            for (Fragment childFragment : fragment.getFragmentManager().getFragments()) {
                if (childFragment instanceof FragmentMap) {
                    FragmentMap fragmentMap = (FragmentMap) childFragment;
                    fragmentMap.clearMap();
                }
            }
        }
    }

    /* Update Timer/ speed/ distance / averageSpeed */
    private void updateView() {
        // The handler is bound to the main looper because the Timer runs its task on its own
        // thread, and the views may only be touched on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String hhmmss;
                        // The tracker is read on every tick whatever the timer state, but only the
                        // running state redraws the metrics. While paused the screen keeps its
                        // last values, and the initial state shows zeros and dashes.
                        getGPsData();
                        if (timer_melreLor_obj.getTimerState() == Constants.TIMERSTARTED) {
                            timer_melreLor_obj.getTimerCount();
                            hhmmss = timer_melreLor_obj.gethmsTime();
                            timter_textview.setText(hhmmss);
                            setViewUpdate();
                        } else if (timer_melreLor_obj.getTimerState() == Constants.TIMERINIT) {
                            hhmmss = timer_melreLor_obj.gethmsTime();
                            timter_textview.setText(hhmmss);
                            currentpace_textview.setText(setPace(0));
                            distance_textview.setText("0.00");
                            averagepace_textview.setText(setPace(0));
                            elevation_textview.setText("- - - -");
                        }
                    }
                });
            }
        };
        // Runs first at once, then every 1000 ms until onDestroy cancels it.
        timer.schedule(timerTask, 0L, 1000);
    }

    /* Get Speed / Distance from GPS Sensor */
    private void getGPsData() {
        // Does nothing while the tracker has no points, so the fields keep their last values.
        if (gps.getLocationArray().size() != 0) {

            Log.d("d", "Size flaot Latitude::" + gps.getLocationArray().size());
            if (gps.getLocationArray().size() > 0) {

                location_array = gps.getLocationArray();

                location_old = location_array.get(0).getLocation();
                location_new = location_array.get(location_array.size() - 1).getLocation();

                // Altitude in metres times 3.2808 gives feet, so 100 m shows as 328.08 FEET.
                elevation = location_new.getAltitude() * 3.2808;

                distance_mtr = gps.getDistance();
                double seconds = timer_melreLor_obj.getSecUnitTime();

                // Average speed is the tracker's total distance over the timer's elapsed seconds,
                // so 1609 m in 600 s gives 2.68 m/s. At 0 seconds the quotient is infinite or NaN.
                // conversionOfUnit turns infinity into a pace of 0 and, for NaN, leaves
                // averageSpeed as it was.
                averageSpeed_mtr_p_sec = distance_mtr / seconds;

                speed_mtr_p_sec = gps.getCurrentSpeed();
                conversionOfUnit();
            }
        }
    }

    /* Format a pace value as mm:ss */
    private String setPace(double speed_) {
        // Takes a pace in decimal minutes and formats it as whole minutes and seconds, dropping
        // the fraction of a second. For example, 8.94 becomes 536.4 s, then 536 s, shown as 08:56.
        double secondsPerKm = speed_ * 60.0;
        int sec = (int) secondsPerKm;
        int min = sec / 60;
        sec = sec % 60;
        return String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    /* Set the value of Speed / Distance / Average Speed in min/KM or min/mile */
    private void conversionOfUnit() {
        // 26.82 is metres per mile over 60 and 16.67 is metres per km over 60, so dividing either
        // by metres per second gives minutes per unit. For example, 3 m/s is 8.94 min/mi or 5.56
        // min/km. A speed of 0 leaves the pace at its last value instead of dividing by zero.
        // Distance is converted either way, so 5000 m becomes 3.11 mi or 5.00 km.
        if (isMinitPerMiles) {
            if (speed_mtr_p_sec > 0.0) {
                speed = 26.82 / speed_mtr_p_sec;
            }
            if (averageSpeed_mtr_p_sec > 0.0) {
                averageSpeed = 26.82 / averageSpeed_mtr_p_sec;
            }
            distance = distance_mtr * 0.000621371;

        } else {
            if (speed_mtr_p_sec > 0.0) {
                speed = 16.67 / speed_mtr_p_sec;
            }
            if (averageSpeed_mtr_p_sec > 0.0) {
                averageSpeed = 16.67 / averageSpeed_mtr_p_sec;
            }
            distance = distance_mtr * 0.001;
        }
    }

    /* Show pace / distance / average pace / elevation */
    private void setViewUpdate() {
        // Distance shows two decimals. Elevation shows dashes until there is a point list.
        currentpace_textview.setText(setPace(speed));
        distance_textview.setText(String.format("%.02f", distance));
        averagepace_textview.setText(setPace(averageSpeed));
        if (location_array == null) {
            elevation_textview.setText("- - - -");
        } else {
            elevation_textview.setText(String.format("%.02f", elevation) + " FEET");
        }
    }

    /* Periodically send tracking data to the server while tracking is enabled */
    public void callAsynchronousTask() {
        // new Handler() binds to the looper of the calling thread. This is called from onClick on
        // the main thread, so the upload check runs there alongside the tick.
        final Handler handler = new Handler();
        // Cancelling the previous Timer keeps repeated enables from leaving more than one task
        // uploading.
        if (timer_trackingenabl != null) {
            timer_trackingenabl.cancel();
        }
        timer_trackingenabl = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {

                            /* Call method to send tracking data on server */
                            if (isEnabltracking && location_array != null && location_array.size() > 0) {

                                if (isMapReadyToSave) {
                                    if (isInternetAvailable) {
                                        // This is cleared before the request and set back in
                                        // handleResponse, whatever the reply, so at most one
                                        // tracking upload is outstanding.
                                        isMapReadyToSave = false;
                                        // Set to the newest point just before the request, so the
                                        // batch covers points from startindex up to here.
                                        endindex = location_array.size() - 1;
                                        makeHttpCall(false);
                                    }
                                }

                                // Logs the body on every tick with tracking on and points present,
                                // even when no upload was sent.
                                Log.d("d", "RG1" + makeJSONParam());
                            }
                        } catch (Exception e) {
                            Log.d("d", "Exception ", e);
                        }
                    }
                });
            }
        };
        // The first run is immediate, then every 30 s. Each enable replaces the Timer. Disabling
        // only clears isEnabltracking, so its task keeps firing and skips the upload.
        timer_trackingenabl.schedule(doAsynchronousTask, 0, 30000); //execute in every 30000 ms
    }

    /* Call method to send SAVE data on server */
    private void saveMap() {
        // Save needs at least one point. It marks the request as a Save, so its reply shows a
        // toast, and sends points from startindex to the newest with the loader shown.
        if (location_array != null && location_array.size() > 0) {
            isMaPSaveClick = true;
            endindex = location_array.size() - 1;
            makeHttpCall(true);
        } else {
            CommonUtils.AlertDialog(getActivity(), "No data found to save.");
        }
    }

    /* Call method to send data on server */
    private void makeHttpCall(boolean isLoaderShow) {

        // The loader is shown only for Save, not for periodic tracking uploads. The reply reaches
        // handleResponse through the handler set on the next line.
        dataprovider.asynchronousRetrieveResponse(getActivity(), Constants.SAVE_MAP, makeJSONParam(), isLoaderShow, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);
    }

    @Override
    public void handleResponse(String result) {
        // Any reply, even a null or unparsable one, lets the next tick upload again.
        isMapReadyToSave = true;
        // A null reply only re-enables uploads. The indexes and mapIndex stay unchanged, so the
        // same points are sent again with the next batch.
        if (result != null) {
            try {
                JSONObject json_obj = new JSONObject(result);
                // The next batch starts at the last point sent, so points added while the request
                // was on its way go with it.
                startindex = endindex;
                mapIndex = json_obj.getString("map_index");
                // isMaPSaveClick separates a Save tap, which shows the toast once the reply holds
                // a map_index, from a periodic tracking upload.
                if(isMaPSaveClick) {
                    Toast.makeText(getActivity(), "Data saved successfully.", Toast.LENGTH_SHORT).show();
                }
                Log.d("d", "RG2" + "mapIndex" + mapIndex);
                // From now on, uploads send append true with the returned map_index.
                isAppend = true;
                isMaPSaveClick = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /* Make Json String value */
    private String makeJSONParam() {
        // Builds the upload body from the current fields. Callers build it only once
        // location_array has points, which means getGPsData has set location_old and location_new.
        JSONObject jsonobhj = null;

        try {
            jsonobhj = new JSONObject();
            jsonobhj.put("owner_id", userId);
            jsonobhj.put("event_id", "0");
            jsonobhj.put("map_index", mapIndex);
            jsonobhj.put("append", isAppend);
            jsonobhj.put("map_type", "2");
            jsonobhj.put("map_name", "WORKOUT " + CommonUtils.convertMilisecToDateFormate(timestam));

            // Distance is always sent in miles, whatever unit is on screen.
            jsonobhj.put("distance", distance_mtr * 0.000621371);
            jsonobhj.put("start_lat", location_old.getLatitude());
            jsonobhj.put("start_lng", location_old.getLongitude());
            jsonobhj.put("finish_lat", location_new.getLatitude());
            jsonobhj.put("finish_lng", location_new.getLongitude());
            // The start time and each point's time are sent in seconds, by dividing milliseconds
            // by 1000.
            jsonobhj.put("timestamp", timestam / 1000);
            jsonobhj.put("seconds", timer_melreLor_obj.getSecUnitTime());

            JSONArray jsonArr_latlong = new JSONArray();
            int i;
            // Sends points from startindex to endindex inclusive. After each reply, startindex is
            // set to the batch's endindex, so that point is sent again as the first marker of the
            // next batch. For example, if a batch ended at point 9, a later upload with 15 points
            // sends 9 to 14, which is 6 markers.
            for (i = startindex; endindex >= i; i++) {
                JSONObject latlong_arr_obj = new JSONObject();
                latlong_arr_obj.put("lat", location_array.get(i).getLocation().getLatitude());
                latlong_arr_obj.put("lng", location_array.get(i).getLocation().getLongitude());
                latlong_arr_obj.put("timestamp", location_array.get(i).getTimeinmilisec() / 1000);
                jsonArr_latlong.put(latlong_arr_obj);
            }
            // The marker count is taken from the array just built, so it always matches the
            // markers sent.
            jsonobhj.put("marker_cnt", jsonArr_latlong.length());
            jsonobhj.put("markers", jsonArr_latlong);

            // No symbols are sent: the count is 0 and the list is empty.
            JSONArray jsonArr_symbols = new JSONArray();
            jsonobhj.put("symbol_cnt", 0);
            jsonobhj.put("symbols", jsonArr_symbols);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object exists before any put can throw, so after a JSONException the fields put so
        // far are still returned.
        return jsonobhj.toString();
    }

    /**
     * Asks for one ad near the newest point, under the domain id from Constants.
     */
    private String makeJSONParamAdFetch() {

        JSONObject jsonAdsFetchObj = new JSONObject();
        try {

            jsonAdsFetchObj.put(Constants.DOMAIN, Constants.DOMAIN_ID);
            jsonAdsFetchObj.put("lat", location_new.getLatitude());
            jsonAdsFetchObj.put("lng", location_new.getLongitude());
            jsonAdsFetchObj.put("ad_count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonAdsFetchObj.toString();
    }

    /**
     * The location service started in onCreate stops each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        getActivity().stopService(serviceIntent);
    }

    @Override
    public void onDestroy() {
        // Both the once-a-second UI timer and the tracking timer stop with the screen.
        if (timer != null) {
            timer.cancel();
        }
        if (timer_trackingenabl != null) {
            timer_trackingenabl.cancel();
        }
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK's callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a dialog listing the apps that accept a plain-text send, found through the package
     * manager, with the title and link as the text.
     */
    private void ShareWorkout(final String urlToShare, final String title) {

        final Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");

        i.putExtra(android.content.Intent.EXTRA_TEXT, title + ": " + urlToShare);

        final List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(i, 0);
        List<String> appNames = new ArrayList<String>();
        for (ResolveInfo info : activities) {
            appNames.add(info.loadLabel(getActivity().getPackageManager()).toString());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Complete Action using");

        AdapterShareIntentList objShareIntentListAdapter = new AdapterShareIntentList(getActivity(), activities.toArray());
        builder.setAdapter(objShareIntentListAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                ResolveInfo info = activities.get(item);
                // The Facebook app is not sent the text. Instead, the SDK's ShareDialog posts the
                // link with the title, and nothing happens if it cannot show link content. Any
                // other app gets the same send intent limited to its package.
                if (info.activityInfo.packageName.equals("com.facebook.katana")) {
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle(title)
                                .setContentUrl(Uri.parse(urlToShare))
                                .build();

                        shareDialog.show(linkContent);
                    }
                } else {
                    i.setPackage(info.activityInfo.packageName);
                    startActivity(i);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    private void registerReceiverInternetStatus() {

        // The null check makes sure the receiver is registered at most once.
        if (broadcastReceiver == null) {

            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    // Reads the network info carried in the broadcast. Any state other than
                    // CONNECTED counts as offline.
                    NetworkInfo info = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.State state = info.getState();
                    Log.d("d", info.toString() + " " + state.toString());

                    if (state == NetworkInfo.State.CONNECTED) {
                        isInternetAvailable = true;

                    } else {

                        isInternetAvailable = false;
                        // Losing the connection while tracking shows an alert. Uploads stay off
                        // until a CONNECTED broadcast sets the flag again.
                        if (isEnabltracking) {
                            CommonUtils.AlertDialog(context,Constants.NOINTERNERT_TRACKING);
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Shows fetched ads in the single image view. Each ad replaces the link and the image, so the
     * view ends on the last ad. Each also posts the hide runnable after its duration in seconds,
     * so 5 gives 5000 ms. The panel is made visible after both loops.
     */
    @Override
    public void adsFetchOnCompleteBackgroundTask() {
        ArrayList<Ad> adsArrayList = adsObj.getAds_arrayList();
        for (Ad ad : adsArrayList) {
            ad_link = ad.getLink();
            Glide.with(getContext()).load(ad.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(ads_imageview);
            handler = new Handler();
            handler.postDelayed(runnable, ad.getDuration()*1000);
        }

        for(int i =0; i < adsObj.countNumberOfAd(); i++){
            ad_link = adsObj.getAdObjectForIndex(i).getLink();
            Glide.with(getContext()).load(adsObj.getAdObjectForIndex(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(ads_imageview);
            handler = new Handler();
            handler.postDelayed(runnable, adsObj.getAdObjectForIndex(i).getDuration() * 1000);
        }
        ads_linearlayoutid.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the ad panel, then removes any hide still queued on the handler stored last.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ads_linearlayoutid.setVisibility(View.GONE);
            handler.removeCallbacks(runnable);
        }
    };
}
