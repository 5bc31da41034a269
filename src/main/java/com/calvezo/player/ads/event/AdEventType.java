/*
 * The player pauses content on CONTENT_PAUSE_REQUESTED and resumes it on CONTENT_RESUME_REQUESTED.
 */
package com.calvezo.player.ads.event;

public enum AdEventType {
    LOADING, LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ERROR, CLICKED
}
