/*
 * Runs login and signup requests through the shared WebService and hands the raw reply string to
 * the matching listener, and it can also travel between Android components as a Parcelable. Each
 * call stores the context and listener, starts a POST and then registers this object as the
 * handler, so handleResponse later forwards the unparsed body.
 */
package com.melrelor.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melrelor.tool.WebService;
import com.melrelor.util.Constants;

public class  UserMelreLor implements WebService.HandlingResponse, Parcelable {

    protected WebService dataprovider;
    public LoginOncompleteListener loginoncompletelistener;
    public SignUpOnCompleteListener signuponcompletelistener;
    private Context context;
    private String userId;
    private String email;
    private String message;
    private String success;

    public UserMelreLor() {}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * login leaves any signup listener in place, yet its reply still reaches the login listener
     * because handleResponse checks that one first.
     */
    public void login(Context context, String url, String params, LoginOncompleteListener listener, boolean isloaderVisible) {
        this.context = context;
        loginoncompletelistener = listener;
        dataprovider = WebService.getInstance();
        dataprovider.asynchronousRetrieveResponse(context, url, params,true, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);
    }

    public void signup(Context context, String url, String params, SignUpOnCompleteListener listener, boolean isloaderVisible) {
        this.context = context;
        signuponcompletelistener = listener;
        // Without this, a signup after an earlier login would reach the login listener, which
        // handleResponse tests first.
        loginoncompletelistener = null;
        dataprovider = WebService.getInstance();
        dataprovider.asynchronousRetrieveResponse(context, url, params,true, Constants.POST_METHOD);
        dataprovider.setHandlingResponse(this);

    }

    /**
     * A reply that arrives with neither listener set is dropped without notice.
     */
    @Override
    public void handleResponse(String json) {
        // signup() clears the login listener, so each response goes to the listener of the call
        // that made it.
        if(loginoncompletelistener!=null) {
            this.loginoncompletelistener.LoginOnCompleteBackgroundTask(json);
        } else if(signuponcompletelistener!=null) {
            this.signuponcompletelistener.SignUpOnCompleteBackgroundTask(json);
        }
    }

    public interface LoginOncompleteListener {
        public void LoginOnCompleteBackgroundTask(String status);
    }

    public interface SignUpOnCompleteListener {
        public void SignUpOnCompleteBackgroundTask(String status);
    }

    public static final Parcelable.Creator<UserMelreLor> CREATOR = new Parcelable.Creator<UserMelreLor>() {
        @Override
        public UserMelreLor createFromParcel(Parcel in) {
            return new UserMelreLor(in);
        }

        @Override
        public UserMelreLor[] newArray(int size) {
            return new UserMelreLor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only userId, email and message are written, in the same order the private Parcel constructor
     * reads them, so reordering either side would swap fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.email);
        dest.writeString(this.message);
    }

    /**
     * After unparceling, success, context, the listeners and dataprovider are null, so a restored
     * object receives no replies until login or signup is called again.
     */
    private UserMelreLor(Parcel in) {
        this.userId = in.readString();
        this.email = in.readString();
        this.message = in.readString();
    }

}
