/*
 * Moves the scheme from version 18 to 19 by deleting the stored variant of the game play style
 * split test.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

class GamePlayStyleMigration(
        private val storage: KeyValueStorage
) : MigrationStep {

    override val fromVersion: Long
        get() = 18

    override val toVersion: Long
        get() = 19

    override fun execute() {
        storage.removeKey("SPLIT_TEST_NAME_KEY_PREFIX_" + "GAME_PLAY_STYLE_TEST_NAME")
    }
}
