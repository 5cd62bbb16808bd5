/*
 * A migration step from version 6 to 7 that registers the tournament prizes key and registers
 * again the ad-delay key used by the 3-to-4 step.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class TournamentPrizesTestKeyRegistration(private val storage: KeyValueStorage) : MigrationStep {
    override val fromVersion: Long = 6
    override val toVersion: Long = 7

    override fun execute() {
        storage.register("TOURNAMENT_PRIZES_TEST_GROUP_KEY")
        storage.register("AD_DELAY_TEST_GROUP_KEY")
    }
}
