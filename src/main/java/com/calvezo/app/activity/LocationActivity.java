/*
 * Sends the device's last known position. The button takes the first enabled provider that has a
 * cached fix, wraps its coordinates in the API's Location and runs a LocationCommand behind a
 * progress dialog. onTaskComplete returns LoginActivity's OK code and closes the screen when the
 * command yields a User, and shows an error toast otherwise.
 */
package com.calvezo.app.activity;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.api.model.Location;
import com.calvezo.app.api.model.User;
import com.calvezo.app.util.AsyncTaskManager.Command.LocationCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;

/**
 * Sends the device's last known location, which makes the user located.
 */
public class LocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);
        setupBackActionBar(R.string.activity_location);

        findViewById(R.id.location_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.location.Location last = getLastKnownLocation();
                // Happens when no enabled provider holds a cached fix or the permission is
                // missing; nothing is sent.
                if (last == null) {
                    Toast.makeText(getContext(), R.string.location_unknown_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                runTask(new LocationCommand(new Location(last.getLatitude(), last.getLongitude())),
                        getString(R.string.activity_location) + "...");
            }
        });
    }

    private android.location.Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are asked in the order the manager lists them, and the first non-null fix
            // wins even if a later provider holds a newer one.
            for (String provider : manager.getProviders(true)) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: the location stays unknown
        }
        return null;
    }

    @Override
    public void onTaskComplete(Task task) {
        super.onTaskComplete(task);

        // A cancelled task shows no toast and leaves the screen open.
        if (task.isCancelled()) {
            return;
        }
        if (task.getResult() instanceof User) {
            // LoginActivity's OK code is reused, so the caller handles a located user just as it
            // handles a successful login.
            setResult(LoginActivity.ACTIVITY_RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.location_error_message, Toast.LENGTH_SHORT).show();
        }
    }
}
