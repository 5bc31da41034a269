/*
 * Immutable pair of login and password, both fixed in the constructor and read only through the
 * getters.
 */
package com.calvezo.app.model;

/**
 * Stored email and password login.
 */
public class AuthSetting {

    private final String mLogin;
    private final String mPassword;

    public AuthSetting(String login, String password) {
        mLogin = login;
        mPassword = password;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }
}
