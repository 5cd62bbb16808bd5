/*
 * Moves the scheme from version 16 to 17 by deleting three prefixed split-test variants and the
 * plain GOLD_TEST_GROUP_KEY entry, which has no prefix and is removed by its exact name.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class GoldAndGiftMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 16

    override val toVersion: Long
        get() = 17

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "MIN_TIME_IN_FOREGROUND_BEFORE_AD_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_REQUEST_MSG_TEST_NAME")
        storage.removeKey("GOLD_TEST_GROUP_KEY")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_GIFT_TEST_NAME")
    }
}
