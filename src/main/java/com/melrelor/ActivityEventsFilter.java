/*
 * Edits the event filter kept in preferences. onCreate fills the form from the stored values. When
 * the apply button is tapped, onClick checks the address and geocodes it to at most one match.
 * Only if a match comes back does storeFilter write every field back and finish with RESULT_OK. On
 * Android 13 and above the lookup is asynchronous, and its callbacks reach storeFilter through
 * storeFilterOnUiThread; below that it runs inline. Both paths end in storeFilter, so the form is
 * read only there and only after the lookup returns.
 */
package com.melrelor;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.io.IOException;
import java.util.List;

/**
 * Event filter: an address (turned into coordinates), a radius, a date range, the distance kinds
 * and the order. Apply stores them where ActivityEvents.getDataFromFilter reads them and returns
 * RESULT_OK.
 */
public class ActivityEventsFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Paired by index with DISTANCE_IDS: key i is the preference saved for checkbox i, so both
     * arrays must keep the same length and order.
     */
    private static final String[] DISTANCE_KEYS = {Constants.DISTANCE_5K, Constants.DISTANCE_10K,
            Constants.DISTANCE_HALF_MARATHON, Constants.DISTANCE_MARATHON, Constants.DISTANCE_ULTRA, Constants.DISTANCE_OTHER};
    private static final int[] DISTANCE_IDS = {R.id.checkbox_5k, R.id.checkbox_10k, R.id.checkbox_half,
            R.id.checkbox_marathon, R.id.checkbox_ultra, R.id.checkbox_other};

    private EditText address_edittext, sdate_edittext, edate_edittext;
    private Spinner radius_spinner;
    private RadioButton radio_order_date, radio_order_distance;
    /**
     * Created once in onCreate and reused for every apply tap.
     */
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_filter);
        setUpActionBar("FILTER");

        address_edittext = (EditText) findViewById(R.id.address_edittext);
        sdate_edittext = (EditText) findViewById(R.id.sdate_edittext);
        edate_edittext = (EditText) findViewById(R.id.edate_edittext);
        radius_spinner = (Spinner) findViewById(R.id.radius_spinner);
        radio_order_date = (RadioButton) findViewById(R.id.radio_order_date);
        radio_order_distance = (RadioButton) findViewById(R.id.radio_order_distance);
        findViewById(R.id.apply_btn).setOnClickListener(this);
        geocoder = new Geocoder(this);

        // Entries come from R.array.radius_array, and the saved SEARCH_RADIUS_POSITION indexes
        // this list. Reordering the array changes which radius a stored position selects.
        ArrayAdapter<CharSequence> radiusAdapter = ArrayAdapter.createFromResource(this, R.array.radius_array, android.R.layout.simple_spinner_item);
        radiusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radius_spinner.setAdapter(radiusAdapter);

        // Unset preferences show the unfiltered list's defaults: 5 miles, 10K only, by date.
        address_edittext.setText(Preferance.getString(Constants.SHOW_EVENT_NEAR_ADDRESS, this));
        radius_spinner.setSelection(Preferance.getInt(Constants.SEARCH_RADIUS_POSITION, this));
        sdate_edittext.setText(Preferance.getString(Constants.DATE_RANGE_START, this));
        edate_edittext.setText(Preferance.getString(Constants.DATE_RANGE_END, this));
        for (int i = 0; i < DISTANCE_KEYS.length; i++) {
            ((CheckBox) findViewById(DISTANCE_IDS[i])).setChecked(DISTANCE_KEYS[i].equals(Constants.DISTANCE_10K)
                    ? Preferance.getBooleanDefualtTrue(DISTANCE_KEYS[i], this) : Preferance.getBoolean(DISTANCE_KEYS[i], this));
        }
        // Both radios are set from one flag, so exactly one order starts checked.
        boolean isOrderByDate = Preferance.getBooleanDefualtTrue(Constants.ORDER_BY_DATE, this);
        radio_order_date.setChecked(isOrderByDate);
        radio_order_distance.setChecked(!isOrderByDate);
    }

    /**
     * Apply: the address must turn into coordinates before anything is stored.
     */
    @Override
    public void onClick(View v) {
        // Trimmed, so an address of only spaces fails the empty check. The same trimmed text is
        // what storeFilter saves.
        String address = address_edittext.getText().toString().trim();
        if (address.length() == 0) {
            address_edittext.setError("Address cannot be empty");
            return;
        }
        // The listener overload of getFromLocationName exists from API 33. Older devices use the
        // blocking overload, which returns the list or throws IOException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The listener may be called on another thread.
            geocoder.getFromLocationName(address, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    storeFilterOnUiThread(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    // A geocoding error is passed on as null, so the user sees the same "Address
                    // not found" error as for an empty result.
                    storeFilterOnUiThread(null);
                }
            });
        } else {
            try {
                storeFilter(geocoder.getFromLocationName(address, 1));
            } catch (IOException e) {
                // An I/O failure is treated like no match: nothing is stored.
                storeFilter(null);
            }
        }
    }

    /**
     * Posts storeFilter to the UI thread because it touches views and finishes the activity.
     */
    private void storeFilterOnUiThread(final List<Address> addresses) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                storeFilter(addresses);
            }
        });
    }

    /**
     * Saves the first match's coordinates together with the current form. A null or empty list
     * leaves every preference untouched and marks the address field instead.
     */
    private void storeFilter(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            address_edittext.setError("Address not found");
            return;
        }
        // The address is re-read from the field rather than passed in, so it is whatever the field
        // holds when the lookup returns.
        Preferance.setString(Constants.SHOW_EVENT_NEAR_ADDRESS, address_edittext.getText().toString().trim(), this);
        Preferance.setDouble(Constants.SHOW_EVENT_NEAR_LATITUDE, addresses.get(0).getLatitude(), this);
        Preferance.setDouble(Constants.SHOW_EVENT_NEAR_LONGITUDE, addresses.get(0).getLongitude(), this);
        // Both the radius label and its spinner index are kept: the label as the value, the index
        // so onCreate can restore the selection.
        Preferance.setString(Constants.SEARCH_RADIUS_VALUE, radius_spinner.getSelectedItem().toString(), this);
        Preferance.setInt(Constants.SEARCH_RADIUS_POSITION, radius_spinner.getSelectedItemPosition(), this);
        Preferance.setString(Constants.DATE_RANGE_START, sdate_edittext.getText().toString().trim(), this);
        Preferance.setString(Constants.DATE_RANGE_END, edate_edittext.getText().toString().trim(), this);
        for (int i = 0; i < DISTANCE_KEYS.length; i++) {
            Preferance.setBoolean(DISTANCE_KEYS[i], ((CheckBox) findViewById(DISTANCE_IDS[i])).isChecked(), this);
        }
        // Each order flag is written from its own radio, so a reader can check either key.
        Preferance.setBoolean(Constants.ORDER_BY_DATE, radio_order_date.isChecked(), this);
        Preferance.setBoolean(Constants.ORDER_BY_DISTANCE, radio_order_distance.isChecked(), this);
        // Reached only after every preference above is written; the error paths never set a
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
