package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Location;
import com.calvezo.app.api.model.User;

/**
 * Sends where the user watches from; the server then knows the user as located.
 */
public class LocationCommand extends UserCommand {

    private final Location mLocation;

    public LocationCommand(Location location) {
        mLocation = location;
    }

    @Override
    protected User request(API api) {
        return api.sendLocation(mLocation);
    }
}
