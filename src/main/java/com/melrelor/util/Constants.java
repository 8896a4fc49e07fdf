/*
 * Shared app settings held in public static fields: network timeouts, navigation titles with their
 * icons, timer state codes, HTTP method codes, key names, backend endpoints and user-facing error
 * messages. None of the fields is final, so any code can reassign them at run time. TITLES and
 * ICONS are parallel arrays of eight entries each, matched by index.
 */
package com.melrelor.util;

import com.melrelor.R;

public class Constants {
    /**
     * ServiceHandler passes this value to setConnectTimeout, so 30 * 1000 gives a 30-second limit
     * for opening the connection.
     */
    public static int CONNECTION_TIMEOUT = 30 * 1000; // in ms
    /**
     * ServiceHandler uses this as the read timeout, so a stalled response fails after 30 seconds.
     */
    public static int DATARETRIEVAL_TIMEOUT = 30 * 1000; // in ms

    /**
     * Entry i here goes with ICONS[i]; adding, removing or reordering a title needs the same
     * change in ICONS.
     */
    public static String[] TITLES = {"HOME", "EVENTS", "TRACKING", "FEATURED", "DEALS", "LOAD MAP", "MY ACTIVITY"
            , "LOG OUT"};
    public static int[] ICONS = {R.mipmap.home_icon, R.mipmap.events_calendersmall, R.mipmap.tracking_running_iconsmall,
            R.mipmap.featured_iconsmall, R.mipmap.tag_iconsmall, R.mipmap.ic_pin_drop_black_24dp, R.mipmap.ic_trending_up_black_24dp,
            R.mipmap.ic_power_settings_new_black_24dp,};
    public static int PROFILE = R.drawable.splash_bg;

    public static String USERID = "userid";

    /**
     * The four timer states are the distinct codes 0 to 3.
     */
    public static int TIMERINIT = 0;
    public static int TIMERSTARTED = 1;
    public static int TIMERPAUSED = 2;
    public static int TIMERSTOPPED = 3;

    /**
     * ServiceHandler only tests for POST_METHOD, so GET_METHOD and any other value take the path
     * that puts the parameters in the URL.
     */
    public static int POST_METHOD = 0;
    public static int GET_METHOD = 1;

    public static String P_OBJ_KEY = "providerlocationkey";
    public static String T_OBJ_KEY = "timerkey";
    public static String DOMAIN = "domain_id";
    public static int DOMAIN_ID = 1;

    /**
     * Each endpoint already has a query string, which is why ServiceHandler joins extra parameters
     * with "&" rather than "?".
     */
    public static String SAVE_USER = "http://www.app-backend.example/JSON/JSON_UserSave.asp?AppId=YOUR_APP_ID";
    public static String SAVE_MAP = "http://www.app-backend.example/JSON/JSON_MapSave.asp?AppId=YOUR_APP_ID";

    public static String GET_USER_MAP = "http://www.app-backend.example/JSON/JSON_UserMaps.asp?AppId=YOUR_APP_ID";
    public static String GET_MAP = "http://www.app-backend.example/JSON/JSON_MapGet.asp?AppId=YOUR_APP_ID";
    public static String GET_ADS = "http://www.app-backend.example/JSON/JSON_AdFetch.asp?AppId=YOUR_APP_ID";
    public static String GET_NEWS = "http://www.app-backend.example/JSON/JSON_NewsFetch.asp?AppId=YOUR_APP_ID";
    public static String GET_DEALS = "http://www.app-backend.example/JSON/JSON_DealsFetch.asp?AppId=YOUR_APP_ID";
    public static String GET_MEMBERS = "http://www.app-backend.example/JSON/JSON_MembersFetch.asp?AppId=YOUR_APP_ID";
    public static String GET_FEATURED = "http://www.app-backend.example/JSON/JSON_FeaturedFetch.asp?AppId=YOUR_APP_ID";
    public static String GET_EVENTS = "http://www.app-backend.example/JSON/JSON_EventsFetch.asp?AppId=YOUR_APP_ID";

    public static String MAP_INDEX = "mapindex";
    public static String ISFROMLOADMAP = "isfromloadmap";
    public static String LOGIN_STATUS = "loginstatus";


    //Error String
    public static String NOINTERNERT = "No network connection. Please try again later.";
    public static String NO_LOCATION_FOUND = "No location found.";
    public static String NOINTERNERT_TRACKING = "No network connection.";
    public static String UNABLEGETRESPONSE = "Unable to get respone. Please try again later.";

    //for checking user is login from fb or email
    public static String USER_EMAILID = "useremailid";
    public static String FBUSERID = "fbuserid";
    public static String IS_LOGING_FROM_FB = "isloginfromfb";

    public static String MAP_ID = "mapid";

    // address, latitude, longitude and search range keys for events
    public static String SHOW_EVENT_NEAR_ADDRESS = "address";
    public static String SHOW_EVENT_NEAR_LATITUDE = "lat";
    public static String SHOW_EVENT_NEAR_LONGITUDE = "long";
    public static String SEARCH_RADIUS_VALUE = "radiusvalue";
    public static String SEARCH_RADIUS_POSITION = "radiusposition";
    public static String DATE_RANGE_START = "sdate";
    public static String DATE_RANGE_END = "edate";

    // distance category keys
    public static String DISTANCE_5K = "d5k";
    public static String DISTANCE_HALF_MARATHON = "halfmarathon";
    public static String DISTANCE_ULTRA = "ultra";
    public static String DISTANCE_10K = "10k";
    public static String DISTANCE_MARATHON = "marathon";
    public static String DISTANCE_OTHER = "other";


    //To sort event list by date or distance
    public static String ORDER_BY_DATE = "orderbydate";
    public static String ORDER_BY_DISTANCE = "orderbydistance";

}
