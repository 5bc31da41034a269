/*
 * Lazily builds one Gson with the ContentItem transformer and the StreamQuality deserializer
 * registered, and caches it in a static field. The transformer gets a second Gson made from the
 * same builder settings but without these adapters, which it uses to write ContentItem trees.
 */
package com.calvezo.app.api.util;

import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.player.source.Stream;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactoryImpl implements GsonFactory {

    private static Gson sGson;

    @Override
    public Gson create() {
        // The cache is static, so after the first call every factory instance returns this same
        // object.
        if (sGson != null) return sGson;

        Gson defaultGson = createGsonBuilder().create();
        ContentItemJsonTransformer contentItemJsonTransformer = new ContentItemJsonTransformer(defaultGson);

        sGson = createGsonBuilder()
                .registerTypeAdapter(ContentItem.class, contentItemJsonTransformer)
                .registerTypeAdapter(Stream.StreamQuality.class, new StreamDeserializer())
                .create();

        return sGson;
    }

    private GsonBuilder createGsonBuilder() {
        return new GsonBuilder().enableComplexMapKeySerialization();
    }

}
