/*
 * Lets Retrofit treat both response bodies and request bodies as raw strings when the declared
 * type is String. Any other type gets null from both methods, which hands the choice to the next
 * converter factory. Instances come only from create(), because the constructor is private.
 */
package com.norvanor.bethune.data.converter;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;

public class ToStringConverterFactory extends Converter.Factory {
  public static ToStringConverterFactory create() {
    return new ToStringConverterFactory();
  }

  private ToStringConverterFactory() {
  }

  /**
   * value.string() reads the whole body into memory at once.
   */
  @Override public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
    return String.class.equals(type)
        ? new Converter<ResponseBody, Object>() {
          @Override public Object convert(ResponseBody value) throws IOException {
            return value.string();
          }
        }
        : null;
  }

  @Override public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
    return String.class.equals(type)
        ? new Converter<String, RequestBody>() {
      @Override public RequestBody convert(String value) throws IOException {
        // The text/plain media type is parsed again on each conversion, and the body is encoded as
        // UTF-8.
        return RequestBody.create(MediaType.parse("text/plain"), value);
      }
    }
        : null;
  }
}
