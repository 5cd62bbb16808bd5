/*
 * Migration step from scheme version 1 to 2 that deletes the stored AD_DELAY_TEST_GROUP_KEY entry.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class AdDelayMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 1

    override val toVersion: Long
        get() = 2

    override fun execute() {
        storage.remove("AD_DELAY_TEST_GROUP_KEY")
    }
}
