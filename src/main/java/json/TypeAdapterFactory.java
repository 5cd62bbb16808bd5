package json;

import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for a set of related types.
 */
public interface TypeAdapterFactory {
    /**
     * Returns a type adapter for {@code type}.
     */
    public TypeAdapter create(JsonConverter jsonConverter, TypeToken type);
}
