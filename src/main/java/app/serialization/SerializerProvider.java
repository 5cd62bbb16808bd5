package app.serialization;

public interface SerializerProvider {
    /**
     * Returns the serializer for the given key.
     */
    Wa.d_2 serializerFor(Ga.c_2 key);
}
