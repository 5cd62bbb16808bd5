package app.serialization;

final class SerializerHolder {
    /**
     * Wraps one serializer in a final field set once at construction.
     */
    public final Wa.d_2 serializer;

    public SerializerHolder(Wa.d_2 serializer) {
        this.serializer = serializer;
    }
}
