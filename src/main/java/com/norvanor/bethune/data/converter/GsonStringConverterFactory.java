/*
 * Lets a Retrofit method send a String parameter unchanged as a text/plain request body. Other
 * parameter types are left to the remaining converters.
 */
package com.norvanor.bethune.data.converter;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

/** 将字符串直接作为请求体发送 */
public class GsonStringConverterFactory extends Converter.Factory {

  private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

  @Override
  public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] parameterAnnotations) {
    // Returning null for non-String types tells Retrofit to try the next registered factory.
    // OkHttp encodes the string as UTF-8 because the media type names no charset.
    if (String.class.equals(type)) {
      return new Converter<String, RequestBody>() {
        @Override public RequestBody convert(String value) throws IOException {
          return RequestBody.create(MEDIA_TYPE, value);
        }
      };
    }
    return null;
  }
}
