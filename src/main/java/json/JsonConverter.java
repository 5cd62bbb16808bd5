/*
 * One Gson instance with default settings serves every call. The Type overload handles generic
 * targets such as lists, which a Class cannot express.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON converter: Gson's toJson/fromJson.
 */
public final class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
