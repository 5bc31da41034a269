/*
 * Drives the login, registration, reminder and location screens end to end against a fresh stub
 * API server for each test, typing into fields, clicking buttons and waiting for each activity's
 * task dialog to close. Outcomes are read from the finishing state, result code and extras, the
 * latest toast or dialog, and the shared API singleton's login state. Started activities are
 * captured through Robolectric shadows, and their results are fed back with receiveResult.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.ApiTestSupport.awaitTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.calvezo.app.ApiTestSupport;
import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startServer();
        // Runs after startServer, which has already pointed API.androidApiUrl at the new server.
        API.getInstance().init();
        // Clears the Facebook SDK's current token so that no test starts out signed in to
        // Facebook.
        AccessToken.setCurrentAccessToken(null);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Fills both fields, presses login and waits for the task to finish; the intent may be null
     * for a plain start.
     */
    private static LoginActivity login(Intent intent, String email, String password) {
        LoginActivity activity = start(LoginActivity.class, intent);
        type(activity, R.id.loginform_email_text, email);
        type(activity, R.id.loginform_password_text, password);
        activity.findViewById(R.id.loginform_login_button).performClick();
        awaitTask(activity);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String nextStarted(Activity activity) {
        // Takes the next started activity off the shadow's queue, so each call consumes one entry.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightPasswordLogsInLocatedUser() {
        // With this account the login ends the screen directly, whereas the next test's account
        // goes through LocationActivity first.
        LoginActivity activity = login(null, "viewer@example.com", "secret");

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.ACTIVITY_RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("logged", false));
        assertTrue(API.getInstance().isLoggedIn());
    }

    @Test
    public void unlocatedUserSendsLocationFirst() {
        LoginActivity activity = login(null, "traveller@example.com", "secret");
        // For an account without a location, the login screen stays open and starts
        // LocationActivity for a result instead.
        assertFalse(activity.isFinishing());
        Intent locationIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), locationIntent.getComponent().getClassName());

        LocationActivity location = start(LocationActivity.class, locationIntent);
        location.findViewById(R.id.location_button).performClick();
        // Before any fix exists, the button only shows the unknown-location toast.
        assertEquals(location.getString(R.string.location_unknown_message), ShadowToast.getTextOfLatestToast());

        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        // Feeds a GPS fix of 52.5, 13.4 to the shadow location manager, and the second click then
        // sends it.
        shadowOf((LocationManager) location.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        location.findViewById(R.id.location_button).performClick();
        awaitTask(location);

        assertEquals(LoginActivity.ACTIVITY_RESULT_OK, shadowOf(location).getResultCode());
        assertTrue(API.getInstance().getUser().isLocated());
        assertEquals(52.5, API.getInstance().getLocation().getLatitude(), 0);

        // Hands LocationActivity's OK result back to the login screen by hand, because Robolectric
        // does not pass results between activities; only then does login finish.
        shadowOf(activity).receiveResult(locationIntent, LoginActivity.ACTIVITY_RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsError() {
        LoginActivity activity = login(null, "viewer@example.com", "wrong");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.api_error_login_message), ShadowToast.getTextOfLatestToast());
        assertFalse(API.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldKeepsLoginDisabled() {
        LoginActivity activity = start(LoginActivity.class, null);
        type(activity, R.id.loginform_email_text, "viewer@example.com");

        // While the password is still empty, the button stays disabled and the password field
        // shows the empty-password error; typing any text enables the button.
        assertFalse(activity.findViewById(R.id.loginform_login_button).isEnabled());
        assertEquals(activity.getString(R.string.validate_login_password_empty),
                ((EditText) activity.findViewById(R.id.loginform_password_text)).getError().toString());

        type(activity, R.id.loginform_password_text, "secret");
        assertTrue(activity.findViewById(R.id.loginform_login_button).isEnabled());
    }

    /**
     * Builds the result intent that the test feeds back as if it came from Facebook sign-in: the
     * token, plus the granted and declined permissions as string array lists.
     */
    private static Intent facebookResult(String token, String[] granted, String[] declined) {
        return new Intent()
                .putExtra("token", token)
                .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(granted)))
                .putStringArrayListExtra("declined", new ArrayList<>(Arrays.asList(declined)));
    }

    @Test
    public void facebookLoginNeedsAllPermissions() {
        LoginActivity activity = start(LoginActivity.class, null);
        // The Facebook button starts an activity for result with LoginManager.ACTION_LOGIN, which
        // the test captures and then answers twice.
        activity.findViewById(R.id.loginform_login_facebook_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, signIn.getAction());

        // The first answer declines email, so an alert dialog appears and no API task dialog is
        // created.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                facebookResult("fb-token", new String[]{"public_profile"}, new String[]{"email"}));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(activity.getAsyncTaskManager().getDialog());

        // The second answer grants both permissions, so the API login runs and the screen then
        // moves on to LocationActivity.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                facebookResult("fb-token", new String[]{"public_profile", "email"}, new String[0]));
        awaitTask(activity);
        assertTrue(API.getInstance().isLoggedIn());
        assertEquals(LocationActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void registrationLogsIn() {
        // Registering with an email that the login tests already use gives the register error
        // toast, and registering with a new email then succeeds.
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.register_email_text, "viewer@example.com");
        type(register, R.id.register_password_text, "other");
        register.findViewById(R.id.register_button).performClick();
        awaitTask(register);
        assertEquals(register.getString(R.string.register_error_message), ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_email_text, "new@example.com");
        register.findViewById(R.id.register_button).performClick();
        awaitTask(register);
        assertEquals(LoginActivity.ACTIVITY_RESULT_OK, shadowOf(register).getResultCode());
        // The result carries registered=true and is reused below as the result that the login
        // screen receives.
        Intent registered = shadowOf(register).getResultIntent();
        assertTrue(registered.getBooleanExtra("registered", false));
        assertEquals("new@example.com", API.getInstance().getUser().getEmail());

        LoginActivity activity = start(LoginActivity.class, null);
        activity.findViewById(R.id.loginform_register_button).performClick();
        Intent registerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Receiving a registration result sends the login screen straight on to LocationActivity.
        shadowOf(activity).receiveResult(registerIntent, LoginActivity.ACTIVITY_RESULT_OK, registered);
        assertEquals(LocationActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void remindKnowsOnlyRegisteredEmails() {
        // The reminder screen toasts an error for an unknown email and finishes for a registered
        // one, in both cases after its task completes.
        RemindActivity remind = start(RemindActivity.class, null);
        type(remind, R.id.remind_email_text, "nobody@example.com");
        remind.findViewById(R.id.remind_button).performClick();
        awaitTask(remind);
        assertEquals(remind.getString(R.string.remind_error_message), ShadowToast.getTextOfLatestToast());

        type(remind, R.id.remind_email_text, "viewer@example.com");
        remind.findViewById(R.id.remind_button).performClick();
        awaitTask(remind);
        assertTrue(remind.isFinishing());
    }

    @Test
    public void freeChannelComesBackAfterLogin() {
        // The needFreeSD value of 11 goes into login and comes back as redirectToFreeChannel after
        // success; because getIntExtra defaults to 0, a missing extra would fail the check.
        Intent intent = new Intent().putExtra("needFreeSD", 11);
        LoginActivity activity = login(intent, "viewer@example.com", "secret");

        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("redirectToFreeChannel", 0));
    }
}
