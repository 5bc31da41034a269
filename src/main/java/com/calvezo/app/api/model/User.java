package com.calvezo.app.api.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("email")
    private String mEmail;
    @SerializedName("located")
    private boolean mLocated;

    public String getEmail() {
        return mEmail;
    }

    /**
     * A user is located once the server knows where the user watches from.
     */
    public boolean isLocated() {
        return mLocated;
    }

    @Override
    public String toString() {
        return "User {email='" + mEmail + "'}";
    }
}
