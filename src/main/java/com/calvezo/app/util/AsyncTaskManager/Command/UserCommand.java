package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.User;

/**
 * A call that gives a user: that user becomes the API's user. Returns it, or null on failure.
 */
abstract class UserCommand implements ICommand {

    @Override
    public Object run() {
        API api = API.getInstance();
        User user = request(api);
        if (user != null) {
            api.setUser(user);
        }
        return user;
    }

    protected abstract User request(API api);
}
