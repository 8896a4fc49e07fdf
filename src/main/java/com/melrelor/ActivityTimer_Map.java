/*
 * Tracking screen: a ViewPager whose tabs come from FragmentPagerAdapterTimerMap. It also holds a
 * ProviderLocationTracker and a TimerMelreLor, which the tab fragments set and read through the
 * getters and setters, so both tabs act on the same objects. onCreate asks for fine location when
 * it is not granted, and a grant that arrives after a tracker is set starts that tracker.
 */
package com.melrelor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;

import com.melrelor.fragmentadpter.FragmentPagerAdapterTimerMap;
import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.TimerMelreLor;
import com.melrelor.tool.FusedLocationProvide;
import com.melrelor.tool.ProviderLocationTracker;

/**
 * Hosts the Timer and Map tabs and the tracker and timer that FragmentTimer hands over, so that
 * FragmentMap draws the same run.
 */
public class ActivityTimer_Map extends BaseActivity {

    /**
     * Null until a fragment calls setProviderLocation; onRequestPermissionsResult checks for that
     * before starting it.
     */
    private ProviderLocationTracker providerLocation;
    private TimerMelreLor timmerrunnig_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_map);
        setUpActionBar("TRACKING");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapterTimerMap(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // LOCATION_CODE is the request code that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    FusedLocationProvide.LOCATION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tracker starts only for this request code, a non-empty result whose first entry was
        // granted, and a tracker already set. A denial or an empty result from a cancelled request
        // does nothing.
        if (requestCode == FusedLocationProvide.LOCATION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && providerLocation != null) {
            providerLocation.start();
        }
    }


    public ProviderLocationTracker getProviderLocation() {
        return providerLocation;
    }

    public void setProviderLocation(ProviderLocationTracker providerLocation) {
        this.providerLocation = providerLocation;
    }

    public TimerMelreLor getTimmerrunnig_obj() {
        return timmerrunnig_obj;
    }

    public void setTimmerrunnig_obj(TimerMelreLor timmerrunnig_obj) {
        this.timmerrunnig_obj = timmerrunnig_obj;
    }
}
