/*
 * A migration step from version 3 to 4 that registers the ad-delay test group key in storage.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class AdDelayTestKeyRegistration(private val storage: KeyValueStorage) : MigrationStep {
    override val fromVersion: Long = 3
    override val toVersion: Long = 4

    override fun execute() {
        storage.register("AD_DELAY_TEST_GROUP_KEY")
    }
}
