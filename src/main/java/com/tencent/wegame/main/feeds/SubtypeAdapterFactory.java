/*
 * Registers a Gson adapter that reads and writes a base type and its registered subtypes, picking
 * the concrete class from a label field in the JSON. Callers create it with of, chain
 * registerSubtype for each subtype, and then hand it to Gson. When Gson asks for the base type,
 * create builds one delegate adapter per subtype. On read, the label is looked up and the matching
 * delegate is used. On write, the value's runtime class picks the delegate, and the label is put
 * in front of that delegate's fields.
 */
package com.tencent.wegame.main.feeds;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的把super类以及所有已知子类挂载到一个type adaper下
 */
public final class SubtypeAdapterFactory<T> implements TypeAdapterFactory {
    /**
     * Matched by exact raw type in create, so asking Gson for a subtype or supertype of this class
     * bypasses the factory.
     */
    private final Class<?> baseType;
    /**
     * May be a dotted path such as "data.type": read then walks data and then type, and each
     * segment but the last must name a JSON object.
     */
    private final String labelField;
    /**
     * Kept in step with typeToLabel by registerSubtype, so every label maps to exactly one class
     * and back. Insertion order is the order create builds delegates in.
     */
    private final Map<String, Class<?>> labelToType = new LinkedHashMap<>();
    private final Map<Class<?>, String> typeToLabel = new LinkedHashMap<>();

    private SubtypeAdapterFactory(Class<?> baseType, String labelField) {
        if (labelField == null || baseType == null) {
            throw new NullPointerException();
        }
        this.baseType = baseType;
        this.labelField = labelField;
    }

    public static <T> SubtypeAdapterFactory<T> of(Class<T> baseType, String labelField) {
        return new SubtypeAdapterFactory<>(baseType, labelField);
    }

    /**
     * All registration must happen before Gson calls create, because the delegate maps are built
     * once there. A subtype added later has a label, but write finds no delegate for it and
     * throws.
     */
    public SubtypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        if (type == null || label == null) {
            throw new NullPointerException();
        }
        if (typeToLabel.containsKey(type) || labelToType.containsKey(label)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToType.put(label, type);
        typeToLabel.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        if (type.getRawType() != baseType) {
            return null;
        }

        final Map<String, TypeAdapter<?>> labelToAdapter = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> typeToAdapter = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToType.entrySet()) {
            // getDelegateAdapter skips this factory, so a registered class equal to baseType gets
            // Gson's ordinary adapter instead of recursing back into this one.
            TypeAdapter<?> adapter = gson.getDelegateAdapter(SubtypeAdapterFactory.this, TypeToken.get(entry.getValue()));
            labelToAdapter.put(entry.getKey(), adapter);
            typeToAdapter.put(entry.getValue(), adapter);
        }

        // nullSafe makes a Java null write as JSON null and a JSON null read as null without
        // entering read or write.
        TypeAdapter<R> typeAdapter = new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                // The whole element is parsed into a tree first, because the label can appear
                // after the fields it governs.
                JsonElement jsonElement = Streams.parse(in);
                JsonElement labelJsonElement = null;
                if (labelField.indexOf(".") > -1) {
                    String[] fieldPaths = labelField.split("\\.");
                    labelJsonElement = jsonElement;
                    for (String field : fieldPaths) {
                        labelJsonElement = labelJsonElement.getAsJsonObject().get(field);
                    }
                } else {
                    labelJsonElement = jsonElement.getAsJsonObject().get(labelField);
                }
                // A missing or non-primitive label falls back to "". A numeric label such as 3
                // becomes "3" via getAsString.
                String label = "";
                if (labelJsonElement != null && labelJsonElement.isJsonPrimitive()) {
                    label = labelJsonElement.getAsString();
                }
                @SuppressWarnings("unchecked") // registration requires that subtype extends T
                        TypeAdapter<R> delegate = (TypeAdapter<R>) labelToAdapter.get(label);
                // An unregistered label yields null instead of an exception, unlike write.
                return delegate == null ? null : delegate.fromJsonTree(jsonElement);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                // The lookup uses the exact runtime class, so a subclass of a registered subtype
                // is not found and write throws.
                Class<?> srcType = value.getClass();
                String label = typeToLabel.get(srcType);
                @SuppressWarnings("unchecked") // registration requires that subtype extends T
                        TypeAdapter<R> delegate = (TypeAdapter<R>) typeToAdapter.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + srcType.getName()
                            + "; did you forget to register a subtype?");
                }
                JsonObject jsonElement = delegate.toJsonTree(value).getAsJsonObject();

                // A fresh object is built so the label is the first key written, ahead of the
                // delegate's own fields.
                JsonObject feedsItem = new JsonObject();

                // If the subtype already serializes a field with this name, its own value is kept
                // and no label is added.
                if (!jsonElement.has(labelField)) {
                    feedsItem.add(labelField, new JsonPrimitive(label));
                }

                for (Map.Entry<String, JsonElement> elementEntry : jsonElement.entrySet()) {
                    feedsItem.add(elementEntry.getKey(), elementEntry.getValue());
                }

                Streams.write(feedsItem, out);
            }
        }.nullSafe();

        return typeAdapter;
    }
}
