/*
 * A migration step from version 5 to 6 that registers two ad test group keys, one for the
 * restriction and one for the dialog offer text.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class AdTestKeyRegistration(private val storage: KeyValueStorage) : MigrationStep {
    override val fromVersion: Long = 5
    override val toVersion: Long = 6

    override fun execute() {
        storage.register("RESTRICTION_BEFORE_AD_TEST_GROUP_KEY")
        storage.register("AD_DIALOG_OFFER_TEXT_TEST_GROUP_KEY")
    }
}
