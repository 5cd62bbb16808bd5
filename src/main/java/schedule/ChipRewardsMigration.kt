/*
 * Moves the scheme from version 10 to 11 by deleting three plain test-group keys. They carry no
 * split-test prefix, so SplitTestManager's validation never sees them.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class ChipRewardsMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 10

    override val toVersion: Long
        get() = 11

    override fun execute() {
        // Remove test group keys.
        storage.removeKey("CHIP_REWARDS_TEST_GROUP_KEY")
        storage.removeKey("ODDS_TABLE_TEST_GROUP_KEY")
        storage.removeKey("POWER_UP_TEST_GROUP_KEY")
    }
}
