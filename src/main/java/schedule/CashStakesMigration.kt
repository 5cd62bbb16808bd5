/*
 * Moves the scheme from version 22 to 23 by deleting the stored variants of three split tests.
 * Each key is the split-test prefix joined to the test name.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class CashStakesMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 22

    override val toVersion: Long
        get() = 23

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "INTERMEDIATE_CASH_STAKES_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "HARD_PATTERN_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "HIGH_AD_LIMIT_2_TEST_NAME")
    }
}
