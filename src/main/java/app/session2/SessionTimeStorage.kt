/*
 * Persists the session count, the start version code and several timestamps in a key-value store.
 * Each getter and setter pair maps onto one fixed key. When nothing is stored, the count reads as
 * 0 and the version code and times read as -1.
 */
package app.session2

import app.session.SessionStorage
import app.storage.KeyValueStorage

class SessionTimeStorage(
    private val storage: KeyValueStorage
) : SessionStorage {

    companion object {
        private const val SESSION_COUNT_KEY = "SESSION_COUNT_KEY"
        private const val START_VERSION_CODE_KEY = "START_VERSION_CODE_KEY"
        private const val FIRST_SESSION_TIME_KEY = "FIRST_SESSION_TIME_KEY"
        private const val LAST_SESSION_TIME_KEY = "LAST_SESSION_TIME_KEY"
        private const val FIRST_APP_LAUNCH_TIME_KEY = "FIRST_APP_LAUNCH_TIME_KEY"
    }

    override fun getSessionCount(): Int =
        storage.getInt(SESSION_COUNT_KEY, 0)

    override fun setSessionCount(sessionCount: Int) {
        storage.putInt(SESSION_COUNT_KEY, sessionCount)
    }

    override fun getStartVersionCode(): Int =
        storage.getInt(START_VERSION_CODE_KEY, -1)

    override fun setStartVersionCode(startVersionCode: Int) {
        storage.putInt(START_VERSION_CODE_KEY, startVersionCode)
    }

    override fun getFirstSessionTime(): Long =
        storage.getLong(FIRST_SESSION_TIME_KEY, -1)

    override fun setFirstSessionTime(firstSessionTime: Long) {
        storage.putLong(FIRST_SESSION_TIME_KEY, firstSessionTime)
    }

    /**
     * The last session time can be written here but has no getter in this class.
     */
    override fun setLastSessionTime(lastSessionTime: Long) {
        storage.putLong(LAST_SESSION_TIME_KEY, lastSessionTime)
    }

    override fun getFirstAppLaunchTime(): Long =
        storage.getLong(FIRST_APP_LAUNCH_TIME_KEY, -1)

    override fun setFirstAppLaunchTime(firstAppLaunchTime: Long) {
        storage.putLong(FIRST_APP_LAUNCH_TIME_KEY, firstAppLaunchTime)
    }
}
