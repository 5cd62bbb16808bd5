/*
 * Single-method contract that takes a KClass and a list and returns an untyped result.
 */
package app.serialization;

import java.util.List;

public interface Resolver {
    Object resolve(kotlin.reflect.KClass context, List typeSerializersModule);
}
