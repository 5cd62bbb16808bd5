/*
 * KSerializer that also exposes child and type-parameter serializer arrays. The nested Defaults
 * helper supplies the child array by returning the one shared empty array on every call, whatever
 * serializer it is given.
 */
package app.serialization;

public interface ParametrizedSerializer extends kotlinx.serialization.KSerializer {
    kotlinx.serialization.KSerializer[] childSerializers();

    kotlinx.serialization.KSerializer[] typeParametersSerializers();

    // Default implementation that returns an empty serializer array.
    abstract class Defaults {
        public static kotlinx.serialization.KSerializer[] defaultChildSerializers(ParametrizedSerializer serializer) {
            return EmptySerializers.EMPTY_SERIALIZERS;
        }
    }
}
