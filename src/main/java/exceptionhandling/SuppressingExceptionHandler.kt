package exceptionhandling

import exceptions.ExceptionHandler

/**
 * An [ExceptionHandler] implementation that saves suppressed exception if its possible.
 */
abstract class SuppressingExceptionHandler : ExceptionHandler() {

    /**
     * Stores [exception] as suppressed in [cause] using [Throwable.addSuppressed] when the SDK
     * version is unknown or at least 19, otherwise falls back to the parent implementation.
     *
     * @param cause the exception to be modified.
     * @param exception the exception that must be stored as suppressed exception.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists from API 19. Older devices fall back to the parent
        // handling.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // An unknown SDK version counts as new enough.
    private fun isSdkAtLeast(targetVersion: Int): Boolean {
        val sdkInt = SdkVersionHolder.sdkInt
        // Null means the version could not be read, as off-device. It is treated as supporting
        // addSuppressed.
        return sdkInt == null || sdkInt >= targetVersion
    }

    private object SdkVersionHolder {

        @JvmField
        val sdkInt: Int? = run {
            var result: Int? = null

            // SDK_INT is read reflectively; null when unavailable or not positive.
            try {
                // Reflection keeps this class loadable where android.os.Build does not exist.
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntFieldValue = buildClass.getField("SDK_INT").get(null)
                if (sdkIntFieldValue is Int) {
                    result = sdkIntFieldValue
                }
            } catch (ignored: Throwable) {
            }

            // Zero or negative counts as unknown.
            if (result != null && result!! > 0) result else null
        }
    }
}
