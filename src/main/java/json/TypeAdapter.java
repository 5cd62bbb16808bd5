package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter {
    /**
     * Converts {@code value} to a JSON document and writes it to {@code out}.
     *
     * @param value the Java object to convert. May be null.
     */
    public abstract void write(JsonWriter out, Object value) throws IOException;

    /**
     * Converts the JSON document read from {@code reader} to a Java object.
     */
    public abstract Object read(JsonReader reader) throws IOException;

    /**
     * Converts {@code value} to a JSON tree.
     *
     * @param value the Java object to convert.
     */
    public final JsonElement toJsonTree(Object value) {
        // write must emit exactly one complete JSON value into the in-memory tree writer, or get()
        // cannot return a finished element.
        try {
            com.google.gson.internal.bind.JsonTreeWriter jsonWriter = new com.google.gson.internal.bind.JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            // IOException is rethrown unchecked as JsonIOException, so callers of toJsonTree need
            // no throws clause.
            throw new JsonIOException(e);
        }
    }

    /**
     * Returns an adapter that writes a Java null as a JSON null and reads a
     * JSON null as a Java null, delegating everything else to this adapter.
     */
    public final TypeAdapter nullSafe() {
        // The wrapper handles nulls itself, so this adapter's write and read never receive a null
        // value or a JSON null token.
        return new TypeAdapter() {
            @Override
            public void write(JsonWriter out, Object value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public Object read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    // nextNull consumes the null token; returning without it would leave the
                    // reader still positioned on that token.
                    reader.nextNull();
                    return null;
                }
                return TypeAdapter.this.read(reader);
            }
        };
    }
}
