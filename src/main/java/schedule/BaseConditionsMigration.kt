/*
 * Moves the scheme from version 13 to 14 by deleting the stored variants of two split tests, using
 * the same prefixed key form SplitTestManager builds.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class BaseConditionsMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 13

    override val toVersion: Long
        get() = 14

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_BASE_CONDITIONS_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "FULL_TOURNAMENT_PRIZE_TEST_NAME")
    }
}
