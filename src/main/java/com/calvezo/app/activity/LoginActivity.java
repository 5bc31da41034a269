/*
 * Runs the login screen, where an email/password form or, when enabled, a Facebook sign-in
 * produces a login task for the activity's async task manager. The task result comes back through
 * onTaskComplete, and doLogin treats a User result as success and calls setLogged. setLogged puts
 * the "logged" flag, and any free-channel id taken from the launch extras, into the activity
 * result. It then finishes the activity or first opens the location screen. Text, focus and editor
 * listeners re-run validation so the login button stays enabled only while both fields are
 * non-empty. A global layout listener resizes the form whenever the window width changes.
 */
package com.calvezo.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calvezo.app.R;
import com.calvezo.app.ScreenHelper;
import com.calvezo.app.activity.helper.AccountHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.User;
import com.calvezo.app.social.facebook.FacebookManager;
import com.calvezo.app.util.AsyncTaskManager.Command.FacebookLoginCommand;
import com.calvezo.app.util.AsyncTaskManager.Command.LoginCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.util.Log;
import com.calvezo.util.NetworkUtils;

public class LoginActivity extends BaseActivity {
    /**
     * A result code, not a request code: it shares the value 1 with ACTIVITY_REQUEST_REGISTER, and
     * it is not the platform's RESULT_OK (-1), so callers must compare against this constant.
     */
    public static final int ACTIVITY_RESULT_OK = 1;
    public static final int ACTIVITY_REQUEST_REGISTER = 1;
    public static final int ACTIVITY_REQUEST_LOCATION = 2;

    /**
     * When false, onCreateOptionsMenu skips the register menu and initView hides the register
     * button.
     */
    private boolean isRegistrationEnabled = true;

    private View mRootView;
    private LinearLayout mForm;
    /**
     * Last non-zero root width handled by the layout listener; 0 until the first layout with a
     * real width.
     */
    private int mCurrentScreenWidth;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (null != mRootView) {
                int width = mRootView.getWidth();
                // Zero width means the view has not been laid out yet, and an unchanged width is
                // skipped, so setLayoutParams in updateLoginForm causes at most one extra layout
                // pass instead of a loop.
                if (0 != width && width != mCurrentScreenWidth) {
                    mCurrentScreenWidth = width;
                    updateLoginForm();
                }
            }
        }
    };

    private EditText mEmail;
    private EditText mPassword;
    private Button mLoginButton;
    private Intent mRegisterIntent;

    /**
     * Channel id from the "needFreeSD" extra; 0 means none, and only a positive value is sent back
     * as "redirectToFreeChannel".
     */
    private int mReturnToFreeChannel;

    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                // The Done key reuses the login click path, passing null because that listener
                // never reads its view argument.
                if (isLoginValidated()) {
                    mLoginButtonClickListener.onClick(null);
                }
            }
            // Returning false leaves the event unconsumed, so the default Done handling still runs
            // after the login attempt.
            return false;
        }
    };

    private TextWatcher mTextChangeTextListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke in either field; besides toggling the button, validation
            // sets or clears the error hints.
            setStatus(isLoginValidated());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing
        }
    };

    private View.OnFocusChangeListener mTextChangeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only losing focus re-validates, so errors for a field appear once the user leaves
            // it.
            if (!hasFocus) {
                setStatus(isLoginValidated());
            }
        }
    };

    private View.OnClickListener mLoginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String email = mEmail.getText().toString();
            String password = mPassword.getText().toString();

            // Credentials are stored in AccountHelper, then persisted on a background thread that
            // the login request does not wait for.
            AccountHelper.setAuthSetting(email, password);
            saveAuthSettings();

            hideActiveKeyboard();
            sendLoginRequest(email, password);
        }
    };

    private View.OnClickListener mRegisterLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivityForResult(getRegisterIntent(), ACTIVITY_REQUEST_REGISTER);
        }
    };

    private View.OnClickListener mRemindLinkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getContext(), RemindActivity.class));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setupBackActionBar(R.string.activity_login);

        // initialize ui
        init();
    }

    @Override
    protected void onDestroy() {
        // Called whether or not initView registered a callback, which it does only when Facebook
        // is enabled.
        LoginManager.getInstance().unregisterCallback(FacebookManager.getInstance().getCallbackManager());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager so a pending Facebook login can reach
        // CustomFacebookCallback; the request codes below are checked separately.
        FacebookManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);

        // A registration that reports "registered" counts as a login, so the same setLogged path
        // runs.
        if (requestCode == ACTIVITY_REQUEST_REGISTER && resultCode == ACTIVITY_RESULT_OK && data != null) {
            if (data.getBooleanExtra("registered", false)) {
                setLogged();
            }
        } else if (requestCode == ACTIVITY_REQUEST_LOCATION && resultCode == ACTIVITY_RESULT_OK) {
            // The location screen returned OK; the result set earlier by setLogged is kept when
            // this activity finishes.
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (isRegistrationEnabled) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_register, menu);
        }

        // Returning true shows the menu even when the register item was not inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.menu_item_register:
                startActivityForResult(getRegisterIntent(), ACTIVITY_REQUEST_REGISTER);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    /**
     * The views must exist before initData runs, because it may show toasts for the launch extras.
     */
    private void init() {
        initView();
        initData();
    }

    private void initView() {
        // cache view tree
        mRootView = findViewById(android.R.id.content).getRootView();

        mForm = (LinearLayout) findViewById(R.id.loginform_container);
        if (null != mForm) {
            // resize the form to the screen width whenever the layout width changes
            mForm.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }

        // email
        mEmail = (EditText) findViewById(R.id.loginform_email_text);
        if (null != mEmail) {
            mEmail.addTextChangedListener(mTextChangeTextListener);
            mEmail.setOnFocusChangeListener(mTextChangeFocusListener);
            mEmail.setOnEditorActionListener(mEditorActionListener);
        }

        // password
        mPassword = (EditText) findViewById(R.id.loginform_password_text);
        if (null != mPassword) {
            mPassword.addTextChangedListener(mTextChangeTextListener);
            mPassword.setOnFocusChangeListener(mTextChangeFocusListener);
            mPassword.setOnEditorActionListener(mEditorActionListener);
        }

        // login button
        mLoginButton = (Button) findViewById(R.id.loginform_login_button);
        if (null != mLoginButton) {
            // Disabled until the first validation passes, so an empty form cannot be submitted by
            // tapping.
            mLoginButton.setEnabled(false);
            mLoginButton.setOnClickListener(mLoginButtonClickListener);
        }

        // login with facebook button
        final Button facebookButton = (Button) findViewById(R.id.loginform_login_facebook_button);
        if (facebookButton != null && FacebookManager.getInstance().isFacebookEnabled()) {
            final CustomFacebookCallback facebookCallback = new CustomFacebookCallback();

            LoginManager.getInstance().registerCallback(FacebookManager.getInstance().getCallbackManager(), facebookCallback);
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored credentials are cleared first, so a Facebook login never reuses an
                    // email/password login.
                    AccountHelper.clearAuth(LoginActivity.this);

                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    // A current token with declined permissions leads to the explanatory dialog
                    // instead of silently asking again.
                    if (accessToken != null && !accessToken.getDeclinedPermissions().isEmpty()) {
                        facebookCallback.requestLackingPermissions();
                    } else {
                        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, FacebookManager.getInstance().getLoginPermissions());
                    }
                }
            });
        }

        // register button
        Button registerButton = (Button) findViewById(R.id.loginform_register_button);
        if (null != registerButton) {
            registerButton.setOnClickListener(mRegisterLinkClickListener);
            // Registration stays reachable only through this button and the menu, and both follow
            // isRegistrationEnabled.
            if (!isRegistrationEnabled) {
                registerButton.setVisibility(View.GONE);
            }
        }

        // remind password button
        TextView remindButton = (TextView) findViewById(R.id.loginform_remind_button);
        if (null != remindButton) {
            remindButton.setOnClickListener(mRemindLinkClickListener);
        }
    }

    /**
     * Large screens get half the width in landscape and two thirds in portrait; other screens get
     * the full width. For example, 1200 px landscape gives 600, and 1000 px portrait gives 1000 -
     * 333 = 667 by integer division.
     */
    private void updateLoginForm() {
        if (null != mForm) {
            ViewGroup.LayoutParams lp = mForm.getLayoutParams();
            if (ScreenHelper.isLargeScreen()) {
                if (ScreenHelper.isLandScape()) {
                    lp.width = mCurrentScreenWidth / 2;
                } else {
                    lp.width = mCurrentScreenWidth - (mCurrentScreenWidth / 3);
                }
            }
            if (!ScreenHelper.isLargeScreen()) {
                lp.width = mCurrentScreenWidth;
            }
            mForm.setLayoutParams(lp);
        }
    }

    private void initData() {
        // Reset first, so a launch without "needFreeSD" never sends a redirect back.
        mReturnToFreeChannel = 0;

        if (null != getIntent()) {
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                if (extras.getBoolean("needSubscription", false)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.videoplayer_watchtimeout_login), Toast.LENGTH_LONG).show();
                }
                if (extras.getBoolean("beforeSubscription", false)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.subscriptions_login), Toast.LENGTH_LONG).show();
                }
                // Each of the three extras is checked on its own, so several toasts can be queued
                // from one launch.
                int needFreeSDChannelId = extras.getInt("needFreeSD", 0);
                if (needFreeSDChannelId > 0) {
                    Toast.makeText(getContext(), getContext().getString(R.string.videoplayer_freesdmode_return), Toast.LENGTH_LONG).show();
                    mReturnToFreeChannel = needFreeSDChannelId;
                }
            }
        }
    }

    private Intent getRegisterIntent() {
        // Created once and reused by both the register button and the register menu item.
        if (null == mRegisterIntent) {
            mRegisterIntent = new Intent(getContext(), RegisterActivity.class);
        }

        return mRegisterIntent;
    }

    /**
     * Besides returning the result, this sets an error on each empty field; both errors are
     * cleared only when both fields have text. For example, an empty email with a filled password
     * returns false and marks only the email field.
     */
    private boolean isLoginValidated() {
        boolean valid = true;

        String email = mEmail.getText().toString();
        String password = mPassword.getText().toString();

        if (email.length() == 0 || password.length() == 0) {
            valid = false;
            if (email.length() == 0) {
                mEmail.setError(getString(R.string.validate_login_email_empty));
            }
            if (password.length() == 0) {
                mPassword.setError(getString(R.string.validate_login_password_empty));
            }
        } else {
            mEmail.setError(null);
            mPassword.setError(null);
        }

        return valid;
    }

    private void setStatus(boolean isValid) {
        mLoginButton.setEnabled(isValid);
    }

    private void hideActiveKeyboard() {
        View focusedView = getCurrentFocus();
        // Only an EditText can hold the soft keyboard open here; any other focused view is left
        // alone.
        if (null != focusedView && focusedView instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    private void setLogged() {
        // The result intent is set before the location screen may be started, so the caller gets
        // "logged" whichever way this activity finishes.
        Intent data = new Intent();
        data.putExtra("logged", true);
        if (0 < mReturnToFreeChannel) {
            data.putExtra("redirectToFreeChannel", mReturnToFreeChannel);
        }

        setResult(ACTIVITY_RESULT_OK, data);

        // A user without a location must complete LocationActivity; onActivityResult finishes this
        // activity when that returns OK.
        if (!API.getInstance().getUser().isLocated()) {
            startActivityForResult(new Intent(getContext(), LocationActivity.class), ACTIVITY_REQUEST_LOCATION);
        } else {
            finish();
        }
    }

    // =========================================================
    //  MULTITASK ASYNCTASK RESPONSE
    //  ========================================================

    @Override
    public void onTaskComplete(Task task) {
        super.onTaskComplete(task);

        // A null task is only logged; no error toast is shown.
        if (null == task) {
            Log.d("Login onTaskComplete: null");
            return;
        }

        // The email login and the Facebook login end the same way, so both command names go to
        // doLogin.
        if (task.getCommandName().equals("Login")) {
            doLogin(task);
        }

        if (task.getCommandName().equals("FacebookLogin")) {
            doLogin(task);
        }
    }

    private void doLogin(Task task) {
        // A cancelled task is ignored without a toast, so dismissing the cancelable dialog aborts
        // quietly.
        if (null != task && !task.isCancelled()) {
            Object result = null;
            try {
                // Any exception from get is logged and leaves result null, which leads to the
                // error toast below.
                result = task.get();
            } catch (Exception e) {
                Log.d("onLogin: " + e.getMessage());
            }

            if (null != result && result instanceof User) {
                setLogged();
            } else {
                showLoginErrorToast();
            }
        }
    }

    // =========================================================
    //  SEND REQUESTS
    // =========================================================

    private void sendLoginRequest(String email, String password) {
        Task task = new Task(new LoginCommand(email, password));
        // The message reads as the login screen title followed by "..." and is shown while the
        // request runs.
        task.setMessage(getContext().getString(R.string.activity_login) + "...");

        // The progress dialog is made cancelable so the user can abandon the request.
        setAsyncDialogCancelable(true);

        getAsyncTaskManager().setupTask(task);
    }

    private void sendFacebookLoginRequest(String token) {
        Task task = new Task(new FacebookLoginCommand(token));
        // The server login uses the Facebook access token string in place of email and password.
        task.setMessage(getContext().getString(R.string.activity_login) + "...");

        setAsyncDialogCancelable(true);

        getAsyncTaskManager().setupTask(task);
    }

    // =========================================================
    //  HELPERS
    // =========================================================

    private void setAsyncDialogCancelable(boolean value) {
        // Both the manager and its dialog may be null, and then the call does nothing.
        if (null != getAsyncTaskManager()) {
            ProgressDialog dialog = getAsyncTaskManager().getDialog();
            if (null != dialog) {
                dialog.setCancelable(value);
            }
        }
    }

    private void saveAuthSettings() {
        // A new thread is started on each login click.
        new Thread(mSaveAuthRunnable).start();
    }

    private Runnable mSaveAuthRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Exceptions are caught and logged so a failed save cannot crash the background
                // thread.
                AccountHelper.saveAuth(getContext());
            } catch (Exception e) {
                Log.d("saveAuth: " + e.getMessage());
            }
        }
    };

    private void showLoginErrorToast() {
        Toast.makeText(LoginActivity.this, R.string.api_error_login_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives LoginManager results after onActivityResult forwards them, and starts the server
     * login only when every required permission was granted.
     */
    private class CustomFacebookCallback implements FacebookCallback<LoginResult> {
        private static final String TAG = "Facebook";

        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            // Without a token nothing can be sent to the server, so the attempt ends with only a
            // log entry.
            if (accessToken == null) {
                Log.d(TAG, "Login failed! Access token is null");
                return;
            }

            // Every permission in the required list must be granted; for example, granting one of
            // two required permissions fails this check.
            final boolean permissionsSatisfied = accessToken.getPermissions().containsAll(FacebookManager.getInstance().getLoginPermissions());
            if (!permissionsSatisfied) {
                Log.d(TAG, "Login successful but lacking required permissions!");
                requestLackingPermissions();
            } else {
                Log.d(TAG, "Login successful, we have all permissions!");
                sendFacebookLoginRequest(accessToken.getToken());
            }
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "Login cancelled!");
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A plain cancel stays silent; only a cancel after declined permissions shows the
            // error.
            if (accessToken != null && !accessToken.getDeclinedPermissions().isEmpty()) {
                showLoginErrorToast();
            }
        }

        @Override
        public void onError(FacebookException exception) {
            Log.d(TAG, "Login error. Exception: " + exception);
            // Only an authorization failure with the network available is retried; logging out
            // first drops the current token before the login flow starts again.
            boolean retry = NetworkUtils.isNetworkAvailable(getContext()) && (exception instanceof FacebookAuthorizationException);
            if (retry) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, FacebookManager.getInstance().getLoginPermissions());
            } else {
                showLoginErrorToast();
            }
        }

        private void requestLackingPermissions() {
            // The dialog cannot be dismissed by back or an outside tap, so the user must pick
            // retry or cancel.
            new AlertDialog.Builder(LoginActivity.this)
                    .setIcon(R.drawable.com_facebook_button_icon)
                    .setTitle(R.string.facebook)
                    .setMessage(R.string.facebook_permission_required)
                    .setCancelable(false)
                    .setPositiveButton(R.string.vod_movie_preview_next_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks again for the full permission list through the same
                            // LoginManager flow.
                            LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, FacebookManager.getInstance().getLoginPermissions());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the retry ends the attempt with the usual login error
                            // toast.
                            showLoginErrorToast();
                        }
                    })
                    .show();
        }
    }
}
