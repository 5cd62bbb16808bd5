/*
 * Moves the scheme from version 14 to 15 by deleting the stored variants of ten rate-dialog split
 * tests. Each key is built as the split-test prefix plus the test name.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class RateDialogStatsMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 14

    override val toVersion: Long
        get() = 15

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_TOTAL_HAND_WIN_RATE_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_TOTAL_MONEY_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_SESSION_MONEY_WIN_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_SESSION_HAND_WIN_RATE_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_GAME_MONEY_WIN_BALANCE_PART_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_LAST_10_HANDS_WIN_RATE_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_POWER_UP_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "SIMPLE_RATE_DIALOG_SKIN_TEST_NAME")
        // This base-conditions-2 key is distinct from the base-conditions key that
        // BaseConditionsMigration removes at 13→14, which lacks the _2 suffix.
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_BASE_CONDITIONS_2_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "RATE_DIALOG_GAME_MONEY_WIN_TEST_NAME")
    }
}
