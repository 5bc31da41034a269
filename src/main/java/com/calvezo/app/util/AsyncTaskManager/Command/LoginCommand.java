/*
 * Logs in with email and password through the API; on success UserCommand stores the returned user
 * on the API, and null means the login failed.
 */
package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.User;

public class LoginCommand extends UserCommand {

    private final String mEmail;
    private final String mPassword;

    public LoginCommand(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    @Override
    protected User request(API api) {
        return api.login(mEmail, mPassword);
    }
}
