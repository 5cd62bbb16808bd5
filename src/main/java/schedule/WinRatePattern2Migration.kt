/*
 * Moves the scheme from version 21 to 22 by deleting the stored variant of the second
 * win-rate-pattern split test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class WinRatePattern2Migration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 21

    override val toVersion: Long
        get() = 22

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_RATE_PATTERN_2_TEST_NAME")
    }
}
