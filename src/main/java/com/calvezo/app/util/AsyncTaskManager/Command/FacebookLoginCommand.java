/*
 * Logs in with the given token through the API; UserCommand then makes the returned user the API's
 * user.
 */
package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.User;

public class FacebookLoginCommand extends UserCommand {

    private final String mToken;

    public FacebookLoginCommand(String token) {
        mToken = token;
    }

    @Override
    protected User request(API api) {
        return api.loginFacebook(mToken);
    }
}
