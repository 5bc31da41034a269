/*
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt here). It turns
 * the sign-in step's activity result into the registered callback's onSuccess, onCancel or onError:
 * RESULT_OK with a "token" and its "permissions" and "declined" string lists is a success (the
 * token becomes the current one); an "error" extra is an error, an authorization error when
 * "authorization" is true; any other result is a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.HashSet;

public final class CallbackManager {

    private FacebookCallback<LoginResult> mLoginCallback;

    private CallbackManager() {
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        String error = data != null ? data.getStringExtra("error") : null;
        if (error != null) {
            mLoginCallback.onError(data.getBooleanExtra("authorization", false)
                    ? new FacebookAuthorizationException(error) : new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("token")) {
            AccessToken token = new AccessToken(data.getStringExtra("token"),
                    toSet(data.getStringArrayListExtra("permissions")),
                    toSet(data.getStringArrayListExtra("declined")));
            AccessToken.setCurrentAccessToken(token);
            mLoginCallback.onSuccess(new LoginResult(token));
        } else {
            mLoginCallback.onCancel();
        }
        return true;
    }

    private static HashSet<String> toSet(ArrayList<String> list) {
        return list != null ? new HashSet<>(list) : new HashSet<String>();
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
