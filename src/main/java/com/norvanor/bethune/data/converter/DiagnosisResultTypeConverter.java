/*
 * Maps an integer JSON value onto a DiagnosisResultType and wraps that mapping in a Retrofit
 * converter factory, so responses decoded through getGsonConverter() turn the numeric field into
 * the enum-like type.
 */
package com.norvanor.bethune.data.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.norvanor.bethune.data.constants.DiagnosisResultType;

import java.lang.reflect.Type;

import retrofit.GsonConverterFactory;

/**
 * 诊断结果类型转换
 */
public class DiagnosisResultTypeConverter implements JsonDeserializer<DiagnosisResultType> {
  @Override
  public DiagnosisResultType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws
      JsonParseException {
    // getAsInt expects a numeric JSON value, and the lookup from integer to type is left entirely
    // to getDiagnosisResultType.
    return DiagnosisResultType.getDiagnosisResultType(json.getAsInt());
  }

  /**
   * Builds a new Gson on every call with only this deserializer registered, so all other types
   * keep Gson's default handling.
   */
  public static GsonConverterFactory getGsonConverter() {
    final GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapter(DiagnosisResultType.class, new DiagnosisResultTypeConverter());
    Gson gson = builder.create();
    return GsonConverterFactory.create(gson);
  }
}
