/* Stand-in for the Facebook SDK (a sign-in service; no Facebook account exists here): login fails unless a test puts an account in. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** There is no Facebook app or server to set up. */
    public static void sdkInitialize(Context context) {
    }
}
