/*
 * Listener contracts for the ApiEvent types; the onEventMainThread method name follows EventBus's
 * convention for delivery on the main thread.
 */
package com.calvezo.app.event;

public interface ApiEventListener {

    interface AuthorizationChanged {
        void onEventMainThread(ApiEvent.AuthorizationChanged event);
    }

    interface SessionReady {
        void onEventMainThread(ApiEvent.SessionReady event);
    }
}
