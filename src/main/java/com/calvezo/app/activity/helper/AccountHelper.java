/*
 * Keeps the email and password login in a static field backed by private SharedPreferences named
 * "auth". setAuthSetting changes only memory, so saveAuth has to follow for the login to persist.
 * clearAuth wipes both copies, and getAuthSetting loads from storage only when memory is empty.
 * Every public method synchronizes on the class.
 */
package com.calvezo.app.activity.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvezo.app.model.AuthSetting;

/**
 * Keeps the email and password login: set in memory first, then saved to SharedPreferences.
 */
public final class AccountHelper {

    private static final String PREFS = "auth";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_PASSWORD = "password";

    private static AuthSetting sAuthSetting;

    private AccountHelper() {
    }

    public static synchronized void setAuthSetting(String email, String password) {
        sAuthSetting = new AuthSetting(email, password);
    }

    public static synchronized void saveAuth(Context context) {
        if (sAuthSetting != null) {
            // commit writes synchronously on the calling thread before returning.
            getPreferences(context).edit()
                    .putString(KEY_LOGIN, sAuthSetting.getLogin())
                    .putString(KEY_PASSWORD, sAuthSetting.getPassword())
                    .commit();
        }
    }

    public static synchronized void clearAuth(Context context) {
        sAuthSetting = null;
        // clear removes every key in the "auth" file, not only the two written here.
        getPreferences(context).edit().clear().commit();
    }

    /**
     * Null when no login is set or stored.
     */
    public static synchronized AuthSetting getAuthSetting(Context context) {
        // Memory wins: once a login is set or loaded, storage is not read again until clearAuth.
        if (sAuthSetting == null) {
            SharedPreferences preferences = getPreferences(context);
            String login = preferences.getString(KEY_LOGIN, null);
            if (login != null) {
                // When a login is stored without a password, the password falls back to an empty
                // string.
                sAuthSetting = new AuthSetting(login, preferences.getString(KEY_PASSWORD, ""));
            }
        }
        return sAuthSetting;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
