/*
 * Shared zero-length KSerializer array, created once at class load and returned by the serializer
 * defaults.
 */
package app.serialization;

public abstract class EmptySerializers {
    public static final kotlinx.serialization.KSerializer[] EMPTY_SERIALIZERS;

    static {
        EMPTY_SERIALIZERS = new kotlinx.serialization.KSerializer[0];
    }
}
