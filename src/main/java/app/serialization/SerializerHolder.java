/*
 * Wrapper holding one KSerializer in a public final field. The constructor does not reject null.
 */
package app.serialization;

final class SerializerHolder {
    public final kotlinx.serialization.KSerializer serializer;

    public SerializerHolder(kotlinx.serialization.KSerializer serializer) {
        this.serializer = serializer;
    }
}
