package com.calvezo.player.source;

/**
 * Descriptive fields of a data source; any of them may be null.
 */
public class Metadata {

    private final String mTitle;

    public Metadata(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
