/*
 * Immutable pair of coordinates in degrees. isValid checks the ranges only: (45.0, -200.0) fails
 * because 200 > 180, and NaN fails too, since every comparison with NaN is false.
 */
package com.calvezo.app.api.model;

public class Location {

    private final double mLatitude;
    private final double mLongitude;

    public Location(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean isValid() {
        return Math.abs(mLatitude) <= 90 && Math.abs(mLongitude) <= 180;
    }
}
