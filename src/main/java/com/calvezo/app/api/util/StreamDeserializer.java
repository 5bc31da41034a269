/*
 * Reads StreamQuality values by passing the element's string form to StreamQuality.create;
 * GsonFactoryImpl registers it for that type.
 */
package com.calvezo.app.api.util;

import com.calvezo.player.source.Stream;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StreamDeserializer implements JsonDeserializer<Stream.StreamQuality> {

    @Override
    public Stream.StreamQuality deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return Stream.StreamQuality.create(json.getAsString());
    }

}
