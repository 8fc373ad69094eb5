/*
 * Supplies a Retrofit converter whose Gson reads and writes dates as year-month-day text with
 * hyphens, so any time of day is dropped on output.
 */
package com.norvanor.bethune.data.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.GsonConverterFactory;

/**
 * 日期类型转化
 */
public class SimpleDateConverter {

  public static GsonConverterFactory getGsonConverter() {
    final GsonBuilder builder = new GsonBuilder();
    builder.setDateFormat("yyyy-MM-dd");
    Gson gson = builder.create();
    return GsonConverterFactory.create(gson);
  }
}
