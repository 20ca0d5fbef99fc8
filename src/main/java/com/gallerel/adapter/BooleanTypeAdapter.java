/*
 * A Gson TypeAdapter that turns the server's mixed encodings into a Java Boolean on read and
 * writes it back as a plain JSON boolean.
 */
package com.gallerel.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads the server's booleans, which come as true/false, 1/0 or "true"/"1"/"yes"; null is false.
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // Any non-zero number is true: 2 gives true, 0 gives false.
                return in.nextInt() != 0;
            case NULL:
                in.nextNull();
                return false;
            // Strings are compared as text: "YES" gives true, while "0" or "2" give false, since
            // only "1" counts.
            default:
                String value = in.nextString();
                return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
        }
    }
}
