/*
 * Moves the scheme from version 15 to 16 by deleting five plain test-group keys. None carries the
 * split-test prefix, so each is removed by its exact name.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class PriceAndAdsMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 15

    override val toVersion: Long
        get() = 16

    override fun execute() {
        storage.removeKey("PRICE_TEST_GROUP_KEY")
        storage.removeKey("EXP_GROW_TEST_GROUP_KEY")
        storage.removeKey("AD_DELAY_2_TEST_GROUP_KEY")
        storage.removeKey("HIGH_AD_LIMIT_TEST_GROUP_KEY")
        storage.removeKey("RANDOM_BOT_SKINS_TEST_GROUP_KEY")
    }
}
