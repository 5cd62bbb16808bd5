/*
 * Moves the scheme from version 20 to 21 by deleting the win-rate-pattern and win-weight-2
 * split-test variants. The plain win-weight key was removed at 19→20.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class WinRatePatternMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 20

    override val toVersion: Long
        get() = 21

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_RATE_PATTERN_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_WEIGHT_2_TEST_NAME")
    }
}
