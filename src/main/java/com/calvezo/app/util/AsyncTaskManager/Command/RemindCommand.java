package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;

/**
 * Asks the server to send a password reminder; true when it knows the email.
 */
public class RemindCommand implements ICommand {

    private final String mEmail;

    public RemindCommand(String email) {
        mEmail = email;
    }

    @Override
    public Object run() {
        return API.getInstance().remind(mEmail);
    }
}
