/*
 * Moves the scheme from version 23 to 24 by deleting the stored variant of the power wheel split
 * test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class PowerWheelMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 23

    override val toVersion: Long
        get() = 24

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "POWER_WHEEL_TEST_NAME")
    }
}
