package com.calvezo.player.source;

/**
 * A playable stream of a data source.
 */
public interface Stream {

    String getName();

    String getUrl();

    StreamQuality getQuality();

    boolean isRecordable();

    long getWatchTimeout();

    enum StreamQuality {
        UNKNOWN, LOW, HIGH;

        /**
         * Maps the API's quality names: "sd" is LOW, "hd" is HIGH, anything else UNKNOWN.
         */
        public static StreamQuality create(String name) {
            if ("sd".equalsIgnoreCase(name)) {
                return LOW;
            } else if ("hd".equalsIgnoreCase(name)) {
                return HIGH;
            }
            return UNKNOWN;
        }
    }
}
