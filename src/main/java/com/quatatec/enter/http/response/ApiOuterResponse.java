package com.quatatec.enter.http.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * The server's envelope {code, msg, data}. data keeps the raw JSON text of the data field
 * whatever its JSON type (a string's own text), since the caller parses it again into its type.
 */
public class ApiOuterResponse implements Serializable {
    public String code;
    public String msg;
    @JsonAdapter(RawJson.class)
    public String data;

    static class RawJson extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value);
            }
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (element.isJsonNull()) {
                return null;
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }
}
