/*
 * Serializes ContentItem values polymorphically using a type_id field in the JSON object. Reading
 * takes Movie or Series from that field and hands the same element back to the context with the
 * concrete class. Writing builds the tree with mDefaultGson, which GsonFactoryImpl builds without
 * this adapter, and then adds type_id to it.
 */
package com.calvezo.app.api.util;

import com.calvezo.app.api.model.vod.ContentItem;
import com.calvezo.app.api.model.vod.Movie;
import com.calvezo.app.api.model.vod.Series;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ContentItemJsonTransformer implements JsonDeserializer<ContentItem>, JsonSerializer<ContentItem> {

    public static final String TYPE_ID = "type_id";

    public final Gson mDefaultGson;

    public ContentItemJsonTransformer(Gson defaultGson) {
        mDefaultGson = defaultGson;
    }

    @Override
    public ContentItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Fails if the element is not a JSON object; when type_id is absent, get returns null and
        // the chained call throws a NullPointerException.
        String typeId = json.getAsJsonObject().get(TYPE_ID).getAsString();
        ContentItem contentItem;
        if (ContentItem.ContentType.MOVIE.equals(typeId)) {
            contentItem = context.deserialize(json, Movie.class);
        } else if (ContentItem.ContentType.SERIES.equals(typeId)) {
            contentItem = context.deserialize(json, Series.class);
        } else {
            // Any other id ends parsing with this exception; there is no fallback type.
            throw new RuntimeException("Unsupportable type id: " + typeId);
        }

        return contentItem;
    }

    @Override
    public JsonElement serialize(ContentItem src, Type typeOfSrc, JsonSerializationContext context) {
        // toJsonTree uses the runtime class of src, so the subclass's own fields are included in
        // the tree.
        JsonElement rootElement = mDefaultGson.toJsonTree(src);

        String type = src.getContentType();
        // Written as the type's string; deserialize reads it with getAsString, so it round-trips.
        rootElement.getAsJsonObject().addProperty(TYPE_ID, type);

        return rootElement;
    }

}
