/*
 * Lazily created singleton: getInstance is synchronized, so concurrent first calls still create
 * only one instance. Its callback manager is created once with it and shared by every caller, so
 * sign-in results must be passed to this same manager. isFacebookEnabled returns true
 * unconditionally.
 */
package com.calvezo.app.social.facebook;

import com.facebook.CallbackManager;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the app's Facebook sign-in setup: the callback manager and the read permissions it asks for.
 */
public final class FacebookManager {

    private static final List<String> LOGIN_PERMISSIONS = Arrays.asList("public_profile", "email");

    private static FacebookManager sInstance;

    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    public boolean isFacebookEnabled() {
        return true;
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    public List<String> getLoginPermissions() {
        return LOGIN_PERMISSIONS;
    }
}
