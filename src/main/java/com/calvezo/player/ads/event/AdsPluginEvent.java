package com.calvezo.player.ads.event;

/**
 * Events an ads plugin posts on the player's event bus.
 */
public interface AdsPluginEvent {

    final class AdEvent {
        private final AdEventType mEventType;

        public AdEvent(AdEventType eventType) {
            mEventType = eventType;
        }

        public AdEventType getEventType() {
            return mEventType;
        }
    }
}
