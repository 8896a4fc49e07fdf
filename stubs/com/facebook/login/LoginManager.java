/* Stand-in for the Facebook SDK (a sign-in service; no Facebook account exists here): login fails unless a test puts an account in. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

import org.json.JSONObject;

/**
 * Login reports to the registered callback on the main looper: onError while no account is on the
 * device, onSuccess with the account's token once a test has called setTestAccount.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static JSONObject account;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the Graph profile of the account that is on the device, or null for none. */
    public static void setTestAccount(JSONObject profile) {
        account = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    target.onError(new FacebookException("No Facebook account on this device"));
                } else {
                    target.onSuccess(new LoginResult(new AccessToken(account)));
                }
            }
        });
    }

    /** Each login hands its token to its callback, so there is no session to end. */
    public void logOut() {
    }
}
