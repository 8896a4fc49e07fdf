/*
 * Keeps a static reference to the running application, set in onCreate, and initialises the
 * Facebook SDK at startup.
 */
package com.melrelor;

import android.app.Application;

import com.facebook.FacebookSdk;

public class MyApplication extends Application {

    private static MyApplication sSelf;

    @Override
    public void onCreate() {
        super.onCreate();
        sSelf = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static MyApplication self() {
        return sSelf;
    }

}
