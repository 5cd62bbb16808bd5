/*
 * Moves the scheme from version 26 to 27 by deleting the stored variant of the passive preflop
 * split test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class PassivePreflopMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 26

    override val toVersion: Long
        get() = 27

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "PASSIVE_PREFLOP_TEST_NAME")
    }
}
