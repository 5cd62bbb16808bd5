/*
 * Keeps closeables by key until clear() closes them; after that, anything added is closed at once
 * instead of stored.
 */
package app.viewmodel

internal class CloseableStore {
    @Volatile
    private var isClosed = false
    private val lock = SynchronizedObject()
    private val keyedCloseables = mutableMapOf<String, AutoCloseable>()
    private val closeables = mutableSetOf<AutoCloseable>()

    fun addCloseable(key: String, closeable: AutoCloseable) {
        if (isClosed) {
            closeable.closeSafely()
            return
        }
        // put returns the closeable previously stored under this key, which is closed outside the
        // lock once replaced.
        synchronized(lock) { keyedCloseables.put(key, closeable) }?.closeSafely()
    }

    fun clear() {
        if (isClosed) return
        isClosed = true
        synchronized(lock) {
            keyedCloseables.values.forEach { it.closeSafely() }
            closeables.forEach { it.closeSafely() }
            closeables.clear()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AutoCloseable> getCloseable(key: String): T? {
        return synchronized(lock) { keyedCloseables[key] } as T?
    }

    private fun AutoCloseable?.closeSafely() {
        try {
            this?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
