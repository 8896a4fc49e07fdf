/*
 * Static helpers for screens: a blocking progress dialog that the caller gets back and must later
 * pass to dismissProgressDialoge, a connectivity check, date, time and number formatting, and a
 * one-button alert. The methods share no state, and each call builds its own formatter or dialog,
 * so they can be called in any order.
 */
package com.melrelor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommonUtils {
    // Each loader is handed back to the request that showed it, which dismisses that one, so
    // overlapping requests leave none behind.
    public static ProgressDialog showProgressDialoge(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Back presses and outside taps cannot close the dialog, so it stays until
        // dismissProgressDialoge is called with this same instance.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialoge(ProgressDialog progressDialog) {
        // The argument must be the dialog that showProgressDialoge returned; a null argument
        // throws NullPointerException.
        progressDialog.dismiss();
    }

    public static boolean checkInternetConnection(Context context) {
        boolean isConnected = false;
        // getSystemService can return null, and in that case the method reports false without
        // logging.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // The result is true only when an active network exists and reports itself connected;
            // a network that is present but still connecting gives false.
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                Log.d("d", "Net connected");
                isConnected = true;
            } else {
                Log.d("d", "Net not connected");
            }
        }
        return isConnected;
    }


    //milisec is used for calculated date like epoch value after that it is used as date coversion
    public static String convertMilisecToDateFormate(long milisec) {
        // "hh" with "a" is a 12-hour clock with an AM/PM marker, in the device's default time zone
        // and locale.
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        Date resultdate = new Date(milisec);
        return sdf.format(resultdate);
    }

    public static String gethmsTimeFormate(long secTime) {
        // Minutes and seconds are what remains after whole hours and whole minutes are removed,
        // and hours are not capped at 24; for example, 3725 gives "01 : 02 : 05" and 90000 gives
        // "25 : 00 : 00".
        return String.format(
                "%02d : %02d : %02d",
                TimeUnit.SECONDS.toHours(secTime),
                TimeUnit.SECONDS.toMinutes(secTime) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(secTime)),
                TimeUnit.SECONDS.toSeconds(secTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(secTime)));
    }

    public static void AlertDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public static String doubleToString(double myValue) {
        // The pattern always shows two decimals and at least one integer digit, using the default
        // locale's separator, so 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(myValue);
    }

    // parses a GMT time string and reformats it without seconds
    public static String TimeWithGMT(String myDate) {
        // Input must match this pattern with seconds and an AM/PM marker, or parse throws and the
        // method returns "".
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        SimpleDateFormat display_formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");

        try {
            // then we will get a time zone of GMT
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date value = formatter.parse(myDate);

            // changing back to default time zone.
            formatter.setTimeZone(TimeZone.getDefault());

            // display_formatter keeps the device time zone, so the GMT instant is shown in local
            // time; for example, 10:00:00 PM GMT shows as 03:00 AM the next day on a GMT+5 device.
            return display_formatter.format(value);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
