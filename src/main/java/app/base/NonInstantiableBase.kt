package app.base

/**
 * Base of the purchase rewards; abstract, so only its subclasses have instances. The Java
 * subclasses pass null to its constructor.
 */
abstract class NonInstantiableBase(@Suppress("UNUSED_PARAMETER") marker: Any?) {
}
