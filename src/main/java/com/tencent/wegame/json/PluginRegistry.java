/*
 * Makes Gson decoding lenient: registerAdapters installs one adapter per scalar type plus a List
 * factory, so JSON nulls, booleans and numeric strings become usable values instead of nulls or
 * parse errors. Each scalar adapter peeks at the next token, turns NULL into an empty or zero
 * value and BOOLEAN into 1/0 or text, and hands any other token's text to SafeParser with the same
 * zero default. The list adapter reads elements through whatever adapter Gson finds for the
 * element type, so a List<Integer> uses the lenient Integer adapter registered here. Writing
 * passes values straight to JsonWriter.
 */
package com.tencent.wegame.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers type adapters that turn JSON nulls, booleans and strings into default-safe values.
 */
public class PluginRegistry {

    /**
     * Changes and returns the same builder, so it can be chained before create(). Primitive and
     * boxed forms are registered separately because a type adapter registered this way only
     * matches its exact type; an int field would not use the Integer.class entry.
     */
    public static GsonBuilder registerAdapters(GsonBuilder gson) {
        gson.registerTypeAdapterFactory(ListTypeAdapter.FACTORY);
        gson.registerTypeAdapter(String.class, new StringTypeAdapter());
        gson.registerTypeAdapter(int.class, new IntegerTypeAdapter());
        gson.registerTypeAdapter(Integer.class, new IntegerTypeAdapter());
        gson.registerTypeAdapter(long.class, new LongTypeAdapter());
        gson.registerTypeAdapter(Long.class, new LongTypeAdapter());
        gson.registerTypeAdapter(float.class, new FloatTypeAdapter());
        gson.registerTypeAdapter(Float.class, new FloatTypeAdapter());
        gson.registerTypeAdapter(double.class, new DoubleTypeAdapter());
        gson.registerTypeAdapter(Double.class, new DoubleTypeAdapter());
        gson.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        gson.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        return gson;
    }

    public static final class ListTypeAdapter<E> extends TypeAdapter<List<E>> {
        public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                Type type = typeToken.getType();
                // Only parameterized List declarations match. A raw List, or a concrete type such
                // as ArrayList, gets null here, so Gson falls back to its own collection handling.
                if (typeToken.getRawType() == List.class && type instanceof ParameterizedType) {
                    // Looks up the adapter for the first type argument, e.g. String for
                    // List<String>, which is the StringTypeAdapter when the builder went through
                    // registerAdapters.
                    TypeAdapter adapter = gson.getAdapter(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]));
                    return new ListTypeAdapter(gson, adapter);
                }
                return null;
            }
        };
        private final TypeAdapter<E> elementAdapter;

        public ListTypeAdapter(Gson context,
                               TypeAdapter<E> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List<E> read(JsonReader in) throws IOException {
            // A JSON null gives a fresh empty list, so callers never receive a null List from this
            // adapter.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return new ArrayList<E>();
            }
            List<E> list = new ArrayList<E>();
            in.beginArray();
            while (in.hasNext()) {
                // The element adapter consumes one value per pass; a token it cannot handle throws
                // and aborts the whole list.
                list.add(elementAdapter.read(in));
            }
            in.endArray();
            // Drops every null element after reading. For List<Integer>, [1, null, 2] reads as [1,
            // 0, 2] because the Integer adapter has already turned null into 0, while an element
            // adapter that returns null turns the same input into two items.
            list.removeAll(Collections.singleton(null));
            return list;
        }

        @Override
        public void write(JsonWriter out, List<E> value) throws IOException {
            // A null list is written as JSON null, not as an empty array, so a round trip turns
            // null into an empty list.
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (E element : value) {
                elementAdapter.write(out, element);
            }
            out.endArray();
        }
    }

    public static final class StringTypeAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            // NULL becomes the empty string rather than null.
            if (next == JsonToken.NULL) {
                in.nextNull();
                return "";
            }
            if (next == JsonToken.BOOLEAN) {
                // A boolean is turned into text, e.g. true becomes "true"; numbers fall through to
                // nextString, which returns their text such as "12".
                return Boolean.toString(in.nextBoolean());
            }
            return in.nextString();
        }
    }

    public static final class IntegerTypeAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            // Example: null gives 0, true gives 1, 42 or "42" gives 42, and "4.5" or "abc" fail
            // Integer.parseInt inside SafeParser and give 0.
            if (next == JsonToken.NULL) {
                in.nextNull();
                return 0;
            }
            if (next == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1 : 0;
            }
            // An object or array token makes nextString throw instead of falling back to 0.
            return SafeParser.parseInt(in.nextString(), 0);
        }
    }

    public static final class LongTypeAdapter extends TypeAdapter<Long> {
        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            out.value(value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            if (next == JsonToken.NULL) {
                in.nextNull();
                return 0L;
            }
            if (next == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1L : 0L;
            }
            // A value beyond long range, such as "9223372036854775808", fails parsing and becomes
            // 0L.
            return SafeParser.parseLong(in.nextString(), 0L);
        }
    }


    public static final class FloatTypeAdapter extends TypeAdapter<Float> {
        @Override
        public void write(JsonWriter out, Float value) throws IOException {
            out.value(value);
        }

        @Override
        public Float read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            if (next == JsonToken.NULL) {
                in.nextNull();
                return 0.0f;
            }
            if (next == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1.0f : 0.0f;
            }
            // Float.parseFloat accepts decimals and exponents, e.g. "1.5e2" gives 150.0f; text it
            // cannot parse gives 0.0f.
            return SafeParser.parseFloat(in.nextString(), 0.0f);
        }
    }

    public static final class DoubleTypeAdapter extends TypeAdapter<Double> {
        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            out.value(value);
        }

        @Override
        public Double read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            if (next == JsonToken.NULL) {
                in.nextNull();
                return 0.0d;
            }
            if (next == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1.0d : 0.0d;
            }
            return SafeParser.parseDouble(in.nextString(), 0.0d);
        }
    }

    public static final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken next = in.peek();
            if (next == JsonToken.NULL) {
                in.nextNull();
                return false;
            }
            if (next == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            // Number and string tokens go through SafeParser.parseBoolean: "true" in any case or
            // "1" gives true, "false" or "0" gives false, and anything else, such as "2" or "yes",
            // falls back to false.
            return SafeParser.parseBoolean(in.nextString(), false);
        }
    }
}
