/*
 * A storage migration step whose only action is to register one split-test name key through
 * KeyValueStorage.register.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

/**
 * Takes version 28 to 29, directly after Migration27To28's step.
 */
class Sng137TestKeyRegistration(
    private val storage: KeyValueStorage
) : MigrationStep {
    override val fromVersion: Long = 28
    override val toVersion: Long = 29

    override fun execute() {
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_ONLY_SNG_137_TEST_NAME")
    }
}
