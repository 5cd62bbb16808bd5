/*
 * Seeds the first-launch time and the start version in the constructor only while storage still
 * holds -1, then counts a session on each trackEvent. The latest session time is written to
 * storage and also kept in memory, and the getter reads the in-memory copy.
 */
package app.session

/**
 * [SessionTracker] over a [SessionStorage] (SessionTimeStorage over the session tracker prefs).
 * The first construction records the first launch time and the version code the player started
 * with; every master screen start counts a session.
 */
class SessionTrackerImpl(
    private val storage: SessionStorage,
    currentVersionCode: Int = CURRENT_VERSION_CODE
) : SessionTracker {

    /**
     * Starts at construction time, so until the first trackEvent getLastSessionTime returns when
     * this object was made, not a stored value.
     */
    private var lastSessionTime: Long = System.currentTimeMillis()

    init {
        if (storage.getFirstAppLaunchTime() == UNSET) {
            storage.setFirstAppLaunchTime(lastSessionTime)
        }
        // UNSET is a Long, so it is narrowed to Int to compare with the stored version code.
        if (storage.getStartVersionCode() == UNSET.toInt()) {
            storage.setStartVersionCode(currentVersionCode)
        }
    }

    override fun getStartTime(): Long = storage.getFirstAppLaunchTime()

    override fun getStartVersionCode(): Int = storage.getStartVersionCode()

    override fun sessionCount(): Int = storage.getSessionCount()

    override fun getLastSessionTime(): Long = lastSessionTime

    override fun trackEvent(event: SessionTracker.Event) {
        val now = System.currentTimeMillis()
        // Read, add one, write: e.g. a stored count of 2 becomes 3.
        storage.setSessionCount(storage.getSessionCount() + 1)
        // Only the first tracked session sets this time; later events leave it alone.
        if (storage.getFirstSessionTime() == UNSET) {
            storage.setFirstSessionTime(now)
        }
        storage.setLastSessionTime(now)
        lastSessionTime = now
    }

    companion object {
        /**
         * The default currentVersionCode; it is stored only when no start version is stored yet.
         */
        const val CURRENT_VERSION_CODE = 139
        private const val UNSET = -1L
    }
}
