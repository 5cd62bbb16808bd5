/*
 * The open method is the only hook, and a subclass decides where exception is attached.
 */
package exceptions

/**
 * The base of SuppressingExceptionHandler. Without Throwable.addSuppressed (before API 19) there is
 * nowhere to keep [exception], so the base leaves [cause] as it is.
 */
abstract class ExceptionHandler {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
