/*
 * Moves the scheme from version 24 to 25 by deleting the stored variant of the third
 * win-rate-pattern split test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class WinRatePattern3Migration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 24

    override val toVersion: Long
        get() = 25

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_RATE_PATTERN_3_TEST_NAME")
    }
}
