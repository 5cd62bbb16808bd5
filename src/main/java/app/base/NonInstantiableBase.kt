package app.base

/**
 * Sealed and without subclasses, so no instance of it can be created.
 */
sealed class NonInstantiableBase {
}
