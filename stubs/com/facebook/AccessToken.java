/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): a token
 * string with its granted and declined read permissions, and the current token of the app.
 */
package com.facebook;

import java.util.Set;

public final class AccessToken {

    private static AccessToken sCurrent;

    private final String mToken;
    private final Set<String> mPermissions;
    private final Set<String> mDeclinedPermissions;

    public AccessToken(String token, Set<String> permissions, Set<String> declinedPermissions) {
        mToken = token;
        mPermissions = permissions;
        mDeclinedPermissions = declinedPermissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public Set<String> getDeclinedPermissions() {
        return mDeclinedPermissions;
    }
}
