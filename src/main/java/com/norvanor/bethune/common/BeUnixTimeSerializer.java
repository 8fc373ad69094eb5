/*
 * Jackson serializer that writes a Date as whole Unix seconds instead of milliseconds.
 */
package com.norvanor.bethune.common;

import java.io.IOException;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class BeUnixTimeSerializer extends JsonSerializer<Date> {
    @Override
    public void serialize(Date value, JsonGenerator jgen,
                          SerializerProvider provider) throws IOException {
        // Integer division truncates toward zero: 1500 ms becomes 1, and -1500 ms becomes -1.
        jgen.writeNumber(value.getTime() / 1000);
    }
}
