/*
 * Event types for API state that are posted on the event bus: an authorization change carrying the
 * current user, and a bare marker that the session is ready.
 */
package com.calvezo.app.event;

import com.calvezo.app.api.model.User;

public interface ApiEvent {

    final class AuthorizationChanged {
        private final User mUser;

        public AuthorizationChanged(User user) {
            mUser = user;
        }

        /**
         * A null user counts as logged out.
         */
        public boolean isLoggedIn() {
            return mUser != null;
        }

        public User getUser() {
            return mUser;
        }
    }

    final class SessionReady {
    }

}
