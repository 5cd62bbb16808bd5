package app.serialization;

public interface ParametrizedSerializer extends Wa.d_2 {
    Wa.d_2[] childSerializers();

    Wa.d_2[] typeParametersSerializers();

    // Default implementation that returns an empty serializer array.
    abstract class Defaults {
        /**
         * Ignores its argument and always returns the shared empty array.
         */
        public static Wa.d_2[] defaultChildSerializers(ParametrizedSerializer serializer) {
            return EmptySerializers.EMPTY_SERIALIZERS;
        }
    }
}
