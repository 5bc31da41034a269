/*
 * Media kinds; Gson matches JSON values to these by constant name.
 */
package com.calvezo.mediainfo.model.media;

public enum MediaType {
    MOVIE, SERIES
}
