/*
 * Holds column names and content URIs for three provider tables: last watched media, recommended
 * media and recommended media images. Each nested class builds its CONTENT_URI once, at class
 * initialization, by appending its table name to the content scheme and PROVIDER_NAME. Queries and
 * inserts can then refer to these constants instead of repeating strings.
 */
package com.calvezo.mediainfo.dictionary;

import android.content.ContentResolver;
import android.net.Uri;

public abstract class MediaInfoDictionary {

    /**
     * Authority part of every content URI built here; changing it moves all three tables' URIs
     * together.
     */
    public static final String PROVIDER_NAME = "com.live.stream.tv.provider.MediaInfoProvider";

    public abstract static class LastWatchedMediaTable {

        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String APP_RESOURCE_URI = "app_resource_uri";
        public static final String IMAGE_URI = "image_uri";
        public static final String DURATION = "duration";
        public static final String TIME_WATCHED = "time_watched";
        public static final String TABLE_NAME = "last_watched_media";
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);
    }

    public abstract static class RecommendedMediaTable {

        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String TITLE = "title";
        public static final String DESCRIPTION = "description";
        public static final String APP_RESOURCE_URI = "app_resource_uri";
        public static final String WEB_RESOURCE_URI = "web_resource_uri";
        public static final String TABLE_NAME = "recommended_media";
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);
    }

    public abstract static class RecommendedMediaImagesTable {

        public static final String ID = "_id";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String RECOMMENDATION_ID = "recommendation_id";
        public static final String RECOMMENDATION_TYPE = "recommendation_type";
        public static final String RESOURCE_URI = "resource_uri";
        public static final String TABLE_NAME = "recommended_media_images";
        public static final Uri CONTENT_URI = buildContentUri(TABLE_NAME);
    }

    /**
     * Called from the nested classes' static initializers; PROVIDER_NAME is a compile-time
     * constant, so it is already set when they run. A null table name throws NullPointerException,
     * though the three callers pass non-null constants.
     */
    private static Uri buildContentUri(final String tableName) {
        if (tableName == null) {
            throw new NullPointerException("Content ID must not be null.");
        }
        final String uriString = ContentResolver.SCHEME_CONTENT + "://" + PROVIDER_NAME
                + "/" + tableName;
        return Uri.parse(uriString);
    }
}
