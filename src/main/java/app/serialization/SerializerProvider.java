/*
 * Single-method lookup that returns a KSerializer for a given KClass key.
 */
package app.serialization;

public interface SerializerProvider {
    kotlinx.serialization.KSerializer serializerFor(kotlin.reflect.KClass key);
}
