/*
 * Moves the scheme from version 25 to 26 by deleting four prefixed split-test variants. The power
 * wheel key was already removed at 23→24, so removing it again clears any variant saved after that
 * step.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class ProbabilityMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 25

    override val toVersion: Long
        get() = 26

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "POWER_WHEEL_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "WIN_RATE_PATTERN_4_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "SNG_LINEAR_FUNCTION_TEST_NAME")
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "PROB_ADJUSTER_TEST_NAME")
    }
}
