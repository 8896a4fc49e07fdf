/*
 * Signs a user in either with email and password or through Facebook, and both paths end in the
 * same server request. The form path validates the two fields in onClick. The Facebook path runs
 * LoginManager, passes results through onActivityResult into callbackManager, and then asks the
 * Graph API for the profile in the registered callback. Either way makeJsonParameterForLogin
 * builds the body and userobj.login sends it with this activity as listener.
 * LoginOnCompleteBackgroundTask then parses the reply, stores the session values in Preferance and
 * opens ActivityHome.
 */
package com.melrelor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.UserMelreLor;
import com.melrelor.tool.WebService;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AcivityLogin extends BaseActivity implements View.OnClickListener, UserMelreLor.LoginOncompleteListener {
    /**
     * Receives Facebook login results; onActivityResult must pass activity results to it or the
     * registered callback never runs.
     */
    CallbackManager callbackManager;
    Context context;
    protected WebService dataprovider;
    UserMelreLor userobj;
    EditText editText_email, editText_password;
    /**
     * Email of the last login attempt, set by the form path in onClick or from the Graph response
     * on the Facebook path, and stored under USER_EMAILID once the server accepts the login.
     */
    String email;

    /**
     * Points at this activity and is kept as a field because inside the anonymous Graph callback
     * "this" would be the callback, not the listener.
     */
    UserMelreLor.LoginOncompleteListener loginoncompletelistener;
    AccessToken accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-in user goes straight to home.
        if (Preferance.getBoolean(Constants.LOGIN_STATUS, this)) {
            startActivity(new Intent(this, ActivityHome.class));
            finish();
            // Returning before setContentView skips building the login screen for a user who is
            // sent straight on.
            return;
        }

        context = this;
        dataprovider = WebService.getInstance();

        loginoncompletelistener = this;
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.join_btn).setOnClickListener(this);
        findViewById(R.id.fb_login_btn).setOnClickListener(this);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_password = (EditText) findViewById(R.id.editText_password);
        userobj = new UserMelreLor();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Requests the signed-in Facebook user's profile; the fields bundle set below
                // limits which values come back.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                if (response.getError() == null) {
                                    // getString throws JSONException when a key is absent, for
                                    // example email if the user declined that permission, so the
                                    // catch below then skips the server login entirely.
                                    try {
                                        String fbUserId = object.getString("id");
                                        String first_name = object.getString("first_name");
                                        String last_name = object.getString("last_name");
                                        String gender = object.getString("gender");
                                        email = object.getString("email");
                                        // The flag and Facebook id are stored before the request
                                        // is sent; the server gets fb_userid, both names and
                                        // gender, with dob and password left empty.
                                        Preferance.setBoolean(Constants.IS_LOGING_FROM_FB, true, context);
                                        Preferance.setString(Constants.FBUSERID, fbUserId, context);
                                        userobj.login(context, Constants.SAVE_USER, makeJsonParameterForLogin(fbUserId, first_name, last_name, gender, "", email, "").toString(), loginoncompletelistener, true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getBaseContext(), "" + response.getError(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email, gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getBaseContext(), "Login Cancelled", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(getBaseContext(), "Problem connecting to Facebook",
                        Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the Facebook login screen to callbackManager, which dispatches it to
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String password;
                email = editText_email.getText().toString();
                password = editText_password.getText().toString();
                // Both fields are checked before any request, so for email "" and password "" the
                // user sees two errors, and a single empty field gets only its own error.
                if ((email.length() == 0) && (password.length() == 0)) {
                    editText_email.setError("Email cannot be empty");
                    editText_password.setError("Password cannot be empty");
                } else if (email.length() == 0) {
                    editText_email.setError("Email cannot be empty");
                } else if (password.length() == 0) {
                    editText_password.setError("Password cannot be empty");
                } else {
                    if (CommonUtils.checkInternetConnection(context)) {
                        Preferance.setBoolean(Constants.IS_LOGING_FROM_FB, false, context);
                        // The form path sends fb_userid "0" and empty profile fields, so only
                        // email and password identify the user.
                        userobj.login(this, Constants.SAVE_USER, makeJsonParameterForLogin("0", "", "", "", "", email, password).toString(), loginoncompletelistener, true);
                    } else {
                        // NOInternet msg
                        CommonUtils.AlertDialog(context, Constants.NOINTERNERT);

                    }
                }
                break;

            case R.id.join_btn:
                Intent intent = new Intent(AcivityLogin.this, ActivitySignUp.class);
                startActivity(intent);
                // Finishing here removes the login screen, so going back from sign-up does not
                // return to it.
                finish();
                break;

            case R.id.fb_login_btn:
                if (CommonUtils.checkInternetConnection(context)) {
                    // Asks only for public_profile and email; the outcome arrives through
                    // onActivityResult and callbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                } else {
                    CommonUtils.AlertDialog(context, Constants.NOINTERNERT);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Expects a body shaped like {"response":{"success":...,"userId":...,"message":...}}; a null
     * response shows UNABLEGETRESPONSE, while malformed JSON or a missing key is only logged and
     * the user stays on this screen.
     */
    @Override
    public void LoginOnCompleteBackgroundTask(String response) {

        JSONObject responseobject;
        if (response != null) {
            try {
                responseobject = new JSONObject(response);
                JSONObject subjsonobject = responseobject.getJSONObject("response");
                String success = subjsonobject.getString("success");
                String userId = subjsonobject.getString("userId");
                String message = subjsonobject.getString("message");

                // Only a success value of "0" after trimming counts as failure; any other value,
                // such as "1" or " 2 ", goes down the sign-in path.
                if ("0".equals(success.trim())) {
                    CommonUtils.AlertDialog(context, message);
                } else {
                    Toast.makeText(AcivityLogin.this, message, Toast.LENGTH_SHORT).show();
                    {
                        Preferance.setString(Constants.USERID, userId, this);
                        Log.d("d", "Sign up User Id!!!" + userId);
                        // Resets map state (ISFROMLOADMAP false, MAP_ID -1) for the new session
                        // and sets LOGIN_STATUS, which onCreate checks to skip this screen next
                        // time.
                        Preferance.setBoolean(Constants.ISFROMLOADMAP, false, context);
                        Preferance.setInt(Constants.MAP_ID, -1, context);
                        Preferance.setBoolean(Constants.LOGIN_STATUS, true, context);
                        Preferance.setString(Constants.USER_EMAILID, email, context);

                        Intent intent = new Intent(AcivityLogin.this, ActivityHome.class);
                        startActivity(intent);
                        finish();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.AlertDialog(context, Constants.UNABLEGETRESPONSE);

        }
    }

    /**
     * Builds the request body for both login paths with action fixed to "login"; a put failure is
     * only logged, so the returned object may lack the later keys.
     */
    private JSONObject makeJsonParameterForLogin(String fb_userid, String f_name, String l_name, String gender, String dob, String email, String password) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "login");
            jsonParam.put("fb_userid", fb_userid);
            jsonParam.put("f_name", f_name);
            jsonParam.put("l_name", l_name);
            jsonParam.put("gender", gender);
            jsonParam.put("dob", dob);
            jsonParam.put("email", email);
            jsonParam.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam;
    }

}
