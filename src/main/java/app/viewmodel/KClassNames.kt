/*
 * Returns the fully qualified name, which is null for local and anonymous classes.
 */
package app.viewmodel

import kotlin.reflect.KClass

internal fun <T : Any> KClass<T>.getClassName(): String? {
    return qualifiedName
}
