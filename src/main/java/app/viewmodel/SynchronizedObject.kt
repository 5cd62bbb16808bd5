package app.viewmodel

/** The lock object that CloseableStore synchronizes on. */
internal open class SynchronizedObject
