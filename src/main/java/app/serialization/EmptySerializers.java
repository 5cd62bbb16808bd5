package app.serialization;

public abstract class EmptySerializers {
    /**
     * Shared zero-length array; the ParametrizedSerializer default returns this same instance.
     */
    public static final Wa.d_2[] EMPTY_SERIALIZERS;

    static {
        EMPTY_SERIALIZERS = new Wa.d_2[0];
    }
}
