/*
 * Moves the scheme from version 19 to 20 by deleting the stored variant of the win weight split
 * test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class WinWeightMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 19

    override val toVersion: Long
        get() = 20

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_WEIGHT_TEST_NAME")
    }
}
