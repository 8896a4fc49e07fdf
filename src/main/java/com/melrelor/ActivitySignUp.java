/*
 * Registers a new account. onClick checks that all four fields are non-empty and that a connection
 * exists. It then posts a JSON signup request to SAVE_USER through UserMelreLor. The reply arrives
 * in SignUpOnCompleteBackgroundTask, which on success writes the session preferences and replaces
 * this screen with ActivityHome.
 */
package com.melrelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrelor.fragmnet.base.BaseActivity;
import com.melrelor.model.UserMelreLor;
import com.melrelor.util.CommonUtils;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up screen. Sends the new user's names, email and password to SAVE_USER with the action
 * "signup", and on success stores the session and opens home, as the login screen does.
 */
public class ActivitySignUp extends BaseActivity implements View.OnClickListener, UserMelreLor.SignUpOnCompleteListener {

    EditText editText_first_name, editText_last_name, editText_email, editText_password;
    /**
     * Captured in onClick before the request, so the callback stores the email that was sent, not
     * whatever the field holds later.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        editText_first_name = (EditText) findViewById(R.id.editText_first_name);
        editText_last_name = (EditText) findViewById(R.id.editText_last_name);
        editText_email = (EditText) findViewById(R.id.editText_email);
        editText_password = (EditText) findViewById(R.id.editText_password);
        findViewById(R.id.signup_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every empty field gets its own error before the method returns, rather than only the
        // first. The message reuses the field's hint, so a hint of "Email" gives "Email cannot be
        // empty".
        boolean isEmpty = false;
        for (EditText field : new EditText[]{editText_first_name, editText_last_name, editText_email, editText_password}) {
            // Only zero length counts as empty; a field holding only spaces passes.
            if (field.getText().length() == 0) {
                field.setError(field.getHint() + " cannot be empty");
                isEmpty = true;
            }
        }
        if (isEmpty) {
            return;
        }
        if (!CommonUtils.checkInternetConnection(this)) {
            CommonUtils.AlertDialog(this, Constants.NOINTERNERT);
            return;
        }
        email = editText_email.getText().toString();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "signup");
            // fb_userid, gender and dob are sent with fixed values because this form has no field
            // for them.
            jsonParam.put("fb_userid", "0");
            jsonParam.put("f_name", editText_first_name.getText().toString());
            jsonParam.put("l_name", editText_last_name.getText().toString());
            jsonParam.put("gender", "");
            jsonParam.put("dob", "");
            jsonParam.put("email", email);
            jsonParam.put("password", editText_password.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Marks the session as not from Facebook, so logging out from home skips the Facebook
        // sign-out.
        Preferance.setBoolean(Constants.IS_LOGING_FROM_FB, false, this);
        new UserMelreLor().signup(this, Constants.SAVE_USER, jsonParam.toString(), this, true);
    }

    /**
     * Same reply as login: {"response":{"success","userId","message"}}, success "0" shows the
     * message.
     */
    @Override
    public void SignUpOnCompleteBackgroundTask(String response) {
        // A null reply shows the UNABLEGETRESPONSE alert and stores nothing.
        if (response == null) {
            CommonUtils.AlertDialog(this, Constants.UNABLEGETRESPONSE);
            return;
        }
        try {
            JSONObject subjsonobject = new JSONObject(response).getJSONObject("response");
            String message = subjsonobject.getString("message");
            // success is compared after trimming, and any value other than "0" counts as success.
            if ("0".equals(subjsonobject.getString("success").trim())) {
                CommonUtils.AlertDialog(this, message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                Preferance.setString(Constants.USERID, subjsonobject.getString("userId"), this);
                // The session starts with ISFROMLOADMAP false and MAP_ID reset to -1 before
                // LOGIN_STATUS is set to true.
                Preferance.setBoolean(Constants.ISFROMLOADMAP, false, this);
                Preferance.setInt(Constants.MAP_ID, -1, this);
                Preferance.setBoolean(Constants.LOGIN_STATUS, true, this);
                Preferance.setString(Constants.USER_EMAILID, email, this);
                startActivity(new Intent(this, ActivityHome.class));
                finish();
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the user stays on this screen with no message.
            e.printStackTrace();
        }
    }
}
