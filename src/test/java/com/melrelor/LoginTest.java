/*
 * Tests the sign-in paths from the package's launch activity. With no stored session it shows the
 * login form; with one it starts home and finishes. Email login and sign-up are checked in three
 * steps: errors for empty fields, a server refusal shown as a dialog, then success, which finishes
 * the activity, starts home and sets the login flag. Facebook login uses a test account on
 * LoginManager, cleared in a finally block so later tests start without one. Log out is drawer
 * item 7.
 */
package com.melrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.melrelor.util.Constants;
import com.melrelor.util.Preferance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch, email and Facebook login, sign up, log out. */
public class LoginTest extends AppTest {

    /**
     * The activity is resolved from the launcher intent rather than named, so the test follows the
     * manifest. The intent is passed in so the activity starts as if launched.
     */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertOpenedHome(Activity activity) throws Exception {
        // Success comes from a background request, so the test waits for the activity to finish
        // before reading which activity it started.
        waitUntil(activity::isFinishing);
        assertEquals(ActivityHome.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Preferance.getBoolean(Constants.LOGIN_STATUS, app));
    }

    @Test
    public void launcherShowsLoginWhenSignedOutAndHomeWhenSignedIn() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof AcivityLogin);
        assertNotNull(login.findViewById(R.id.editText_email));
        // No started activity means the signed-out launch stays on the login form.
        assertNull(shadowOf(login).getNextStartedActivity());

        signIn("1");
        Activity again = launch();
        // With a session stored, the launch activity finishes and forwards to home.
        assertTrue(again.isFinishing());
        assertEquals(ActivityHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginFlagsEmptyFieldsShowsServerMessageAndOpensHome() throws Exception {
        // The account is created directly on the backend so the login can succeed later.
        backend.answer("JSON_UserSave.asp", json("{action:signup,fb_userid:'0',f_name:Ann,l_name:Lee,email:'ann@x.example',password:pw}"));
        Activity login = launch();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Email cannot be empty", ((EditText) login.findViewById(R.id.editText_email)).getError().toString());
        // Both fields get errors from one click, so validation does not stop at the first empty
        // field.
        assertEquals("Password cannot be empty", ((EditText) login.findViewById(R.id.editText_password)).getError().toString());

        type(login, R.id.editText_email, "ann@x.example");
        type(login, R.id.editText_password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password brings the server's message in a dialog, with no navigation and no
        // finish.
        waitUntil(() -> "Invalid email or password.".equals(latestDialogMessage()));
        assertTrue(shadowOf(login).getNextStartedActivity() == null && !login.isFinishing());

        type(login, R.id.editText_password, "pw");
        login.findViewById(R.id.login_btn).performClick();
        assertOpenedHome(login);
        assertEquals("ann@x.example", Preferance.getString(Constants.USER_EMAILID, app));
        // A successful login resets MAP_ID to -1, as signIn does.
        assertEquals(-1, Preferance.getInt(Constants.MAP_ID, app));
    }

    @Test
    public void facebookLoginFailsWithoutAccountAndPostsTheFacebookIdWithOne() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.fb_login_btn).performClick();
        // Without a test account, the Facebook button ends in this toast.
        waitUntil(() -> "Problem connecting to Facebook".equals(ShadowToast.getTextOfLatestToast()));

        LoginManager.setTestAccount(json("{id:'fb42',first_name:Bo,last_name:Ray,gender:male,email:'bo@x.example'}"));
        try {
            login.findViewById(R.id.fb_login_btn).performClick();
            assertOpenedHome(login);
        } finally {
            // Cleared even when an assertion fails, so no other test inherits the account.
            LoginManager.setTestAccount(null);
        }
        assertEquals("fb42", Preferance.getString(Constants.FBUSERID, app));
        assertTrue(Preferance.getBoolean(Constants.IS_LOGING_FROM_FB, app));
        String userId = Preferance.getString(Constants.USERID, app);
        // Logging in to the backend by Facebook id returns the same user id the app stored, which
        // shows the app sent "fb42".
        assertEquals(userId, backend.answer("JSON_UserSave.asp", json("{action:login,fb_userid:'fb42'}")).getJSONObject("response").getString("userId"));
    }

    @Test
    public void signUpFlagsEmptyFieldsRefusesTakenEmailAndOpensHome() throws Exception {
        backend.answer("JSON_UserSave.asp", json("{action:signup,fb_userid:'0',f_name:Ann,l_name:Lee,email:'taken@x.example',password:pw}"));
        Activity login = launch();
        login.findViewById(R.id.join_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Sign-up is built from the intent the join button started.
        ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class, next).setup().get();
        signUp.findViewById(R.id.signup_btn).performClick();
        // An empty form is flagged on the first name before any request is sent.
        assertEquals("First name cannot be empty", ((EditText) signUp.findViewById(R.id.editText_first_name)).getError().toString());

        type(signUp, R.id.editText_first_name, "Cy");
        type(signUp, R.id.editText_last_name, "Doe");
        type(signUp, R.id.editText_email, "taken@x.example");
        type(signUp, R.id.editText_password, "secret");
        signUp.findViewById(R.id.signup_btn).performClick();
        // An email that is already registered brings the server's dialog, and nothing is started.
        waitUntil(() -> "This email is already registered.".equals(latestDialogMessage()));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        type(signUp, R.id.editText_email, "cy@x.example");
        signUp.findViewById(R.id.signup_btn).performClick();
        assertOpenedHome(signUp);
        // The new credentials now log in on the backend, which reports success as "1".
        assertEquals("1", backend.answer("JSON_UserSave.asp", json("{action:login,fb_userid:'0',email:'cy@x.example',password:secret}"))
                .getJSONObject("response").getString("success"));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() throws Exception {
        signIn("1");
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = controller.get();
        android.widget.ListView menu = home.findViewById(R.id.drawer_list);
        // Drawer position 7 logs out, finishing home and starting the login activity.
        menu.performItemClick(null, 7, 7);
        assertTrue(home.isFinishing());
        assertEquals(AcivityLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears the login flag that signIn set.
        assertTrue(!Preferance.getBoolean(Constants.LOGIN_STATUS, app));
    }
}
