/*
 * Moves the scheme from version 9 to 10 by deleting the stored variants of two rate-dialog split
 * tests, the user-contact-support test and the time-in-foreground test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class RateDialogSupportMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 9

    override val toVersion: Long
        get() = 10

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_USER_CONTACT_SUPPORT_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_TIME_IN_FOREGROUND_TEST_NAME")
    }
}
