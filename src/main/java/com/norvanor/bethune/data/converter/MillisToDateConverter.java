/*
 * Decodes JSON numbers as epoch milliseconds into java.util.Date and exposes that rule as a
 * Retrofit converter factory built on a dedicated Gson instance.
 */
package com.norvanor.bethune.data.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import retrofit.GsonConverterFactory;

/**
 * 毫秒数转日期
 */
public class MillisToDateConverter implements JsonDeserializer<Date> {
  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // The number is taken as milliseconds since the Unix epoch, so 86400000 becomes exactly one
    // day after the epoch in UTC.
    return new Date(json.getAsLong());
  }

  public static GsonConverterFactory getGsonConverter() {
    final GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapter(Date.class, new MillisToDateConverter());
    Gson gson = builder.create();
    return GsonConverterFactory.create(gson);
  }
}
