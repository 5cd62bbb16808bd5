/*
 * Moves the scheme from version 11 to 12 by deleting the plain OFFERWALL_TEST_GROUP_KEY entry,
 * which has no split-test prefix.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class OfferwallMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 11

    override val toVersion: Long
        get() = 12

    override fun execute() {
        // Remove test group keys.
        storage.removeKey("OFFERWALL_TEST_GROUP_KEY")
    }
}
