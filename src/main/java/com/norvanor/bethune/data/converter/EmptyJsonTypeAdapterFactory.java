/*
 * Makes Gson tolerant of String fields that arrive as something other than a JSON string. The
 * factory claims only String types and wraps Gson's own String adapter in EmptyCheckTypeAdapter.
 * That adapter first reads each value as a JSON tree, then turns an empty object into null, a
 * non-empty object into its JSON text, and hands everything else to the wrapped adapter.
 */
package com.norvanor.bethune.data.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.norvanor.bethune.log.RsLogger;
import com.norvanor.bethune.log.RsLoggerManager;

import java.io.IOException;

public class EmptyJsonTypeAdapterFactory implements TypeAdapterFactory {

  private RsLogger logger = RsLoggerManager.getLogger();

  /**
   * getDelegateAdapter skips this factory, so the wrapped adapter is Gson's next String adapter
   * rather than this one again. Returning null for other types lets Gson fall through to its other
   * factories, and nullSafe() keeps JSON null and Java null away from the wrapper.
   */
  @SuppressWarnings("unchecked")

  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    if (String.class.isAssignableFrom(type.getRawType())) {
      final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      return new EmptyCheckTypeAdapter(delegate, elementAdapter, type).nullSafe();
    } else {
      return null;
    }
  }

  @SuppressWarnings("unused")
  public class EmptyCheckTypeAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;
    private final TypeAdapter<JsonElement> elementAdapter;
    TypeToken<T> type;

    public EmptyCheckTypeAdapter(TypeAdapter<T> delegate, TypeAdapter<JsonElement> elementAdapter,
                                    TypeToken<T> type) {
      this.delegate = delegate;
      this.elementAdapter = elementAdapter;
      this.type = type;
    }

    @Override
    public void write(JsonWriter out, T value) {
      try {
        delegate.write(out, value);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    /**
     * Reading the tree first allows the value's shape to be inspected before conversion; for
     * example {} yields null and {"a":1} yields the text {"a":1}.
     */
    @Override
    public T read(JsonReader in){
      in.setLenient(true);
      JsonElement tree = null;
      try{
        tree = elementAdapter.read(in);
        if(tree == null){
          return null;
        }
        if(tree.isJsonObject()){
            // 空对象视为 null
            if(tree.getAsJsonObject().entrySet().isEmpty()){
              return null;
            }else{
              Class<? super T> rawType = type.getRawType();
              if(String.class == rawType){
                return (T)elementAdapter.toJson(tree);
              }
            }
        }else{
          return delegate.fromJsonTree(tree);
        }
      }catch (Exception e) {
        e.printStackTrace();
        if(tree != null){
          try{
            return (T) elementAdapter.toJson(tree);
          }catch (Exception e1){
            e1.printStackTrace();
          }
        }
      }
      return null;
    }
  }
}
