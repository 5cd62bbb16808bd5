/*
 * Moves the scheme from version 12 to 13 by deleting three rate-dialog split-test variants. The
 * time-in-foreground-2 key is distinct from the time-in-foreground key removed at 9→10.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class RateDialogTimingMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 12

    override val toVersion: Long
        get() = 13

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_MIN_TIME_AFTER_FIRST_SESSION_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_TIME_IN_FOREGROUND_2_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_MIN_HAND_COUNT_TEST_NAME")
    }
}
