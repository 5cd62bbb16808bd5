package app.serialization;

import java.util.List;

public interface Resolver {
    /**
     * Produces a value from a context and a list of serializers.
     */
    Object resolve(Ga.c_2 context, List typeSerializersModule);
}
