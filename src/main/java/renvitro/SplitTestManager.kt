/*
 * Stores split-test variants as strings in key-value storage, one per test under a prefixed key,
 * and keeps that storage at scheme version 29. Construction first migrates an older stored
 * version, then checks every stored variant against the scheme, and only then records the current
 * version. Saving and reading a variant each check their input against the scheme before touching
 * the prefixed key.
 */
package renvitro

import app.abtest.SplitTestRepo
import app.abtest.SplitTestScheme
import app.migration.MigrationRunner
import app.migration.MigrationStep
import app.storage.KeyValueStorage
import schedule.AdDelayMigration
import schedule.AdDelayTestKeyRegistration
import schedule.AdTestKeyRegistration
import schedule.BaseConditionsMigration
import schedule.CashStakesMigration
import schedule.ChipRewardsMigration
import schedule.FirstStepTask
import schedule.GamePlayStyleMigration
import schedule.GoldAndGiftMigration
import schedule.LongStepTask
import schedule.MediumStepTask
import schedule.Migration27To28
import schedule.OfferwallMigration
import schedule.PassivePreflopMigration
import schedule.PowerWheelMigration
import schedule.PriceAndAdsMigration
import schedule.ProbabilityMigration
import schedule.QuickStepTask
import schedule.RateDialogStatsMigration
import schedule.RateDialogSupportMigration
import schedule.RateDialogTimingMigration
import schedule.Sng137TestKeyRegistration
import schedule.ShortStepTask
import schedule.TournamentPrizesTestKeyRegistration
import schedule.WinRatePattern2Migration
import schedule.WinRatePattern3Migration
import schedule.WinRatePatternMigration
import schedule.WinWeightMigration

/**
 * Key-value implementation of [SplitTestRepo] interface.
 */
class SplitTestManager(
        private val storage: KeyValueStorage,
        private val splitTestScheme: SplitTestScheme
) : SplitTestRepo {

    init {
        // Migrate when it needed.
        val previousVersion = storage.getInt(SCHEME_VERSION_KEY, NONE_SCHEME_VERSION)
        // A stored 0 means no version was ever written, so there is nothing to migrate, and a
        // stored 29 is already current. Any other value, for example 14, is migrated from 14 to
        // 29.
        if (previousVersion != NONE_SCHEME_VERSION && previousVersion != CURRENT_SCHEME_VERSION) {
            // Each step declares its own fromVersion and toVersion. The steps shown here cover 1→2
            // through 26→27 and are listed in rising version order.
            val migrations = listOf<MigrationStep>(
                    AdDelayMigration(storage),
                    QuickStepTask(),
                    AdDelayTestKeyRegistration(storage),
                    ShortStepTask(),
                    AdTestKeyRegistration(storage),
                    TournamentPrizesTestKeyRegistration(storage),
                    MediumStepTask(),
                    FirstStepTask(),
                    RateDialogSupportMigration(storage),
                    ChipRewardsMigration(storage),
                    OfferwallMigration(storage),
                    RateDialogTimingMigration(storage),
                    BaseConditionsMigration(storage),
                    RateDialogStatsMigration(storage),
                    PriceAndAdsMigration(storage),
                    GoldAndGiftMigration(storage),
                    LongStepTask(),
                    GamePlayStyleMigration(storage),
                    WinWeightMigration(storage),
                    WinRatePatternMigration(storage),
                    WinRatePattern2Migration(storage),
                    CashStakesMigration(storage),
                    PowerWheelMigration(storage),
                    WinRatePattern3Migration(storage),
                    ProbabilityMigration(storage),
                    PassivePreflopMigration(storage),
                    Migration27To28(storage),
                    Sng137TestKeyRegistration(storage)
            )
            val runner = MigrationRunner(migrations)
            // The versions are widened to Long to match the step version type.
            runner.run(previousVersion.toLong(), CURRENT_SCHEME_VERSION.toLong())
        }

        // Validate existing variants.
        val splitPrefixKeys = storage.keys.filter { it.startsWith(SPLIT_TEST_NAME_KEY_PREFIX) }
        // Validation runs after migration, so keys that a migration step removed are never
        // checked.
        splitPrefixKeys.forEach { key ->
            val testName = key.substringAfter(SPLIT_TEST_NAME_KEY_PREFIX)
            // The test name is the key with the prefix stripped, so SPLIT_TEST_NAME_KEY_PREFIX_FOO
            // gives FOO.
            splitTestScheme.checkTestName(testName, false)
            val variant = storage.getString(key, null)
            // A key with no string value skips the variant check, but its test name has still been
            // checked.
            if (variant != null) {
                splitTestScheme.checkVariant(testName, variant, false)
            }
        }

        // This is written last. If a migration or a check throws, the old version stays stored and
        // the next construction repeats the work.
        storage.putInt(SCHEME_VERSION_KEY, CURRENT_SCHEME_VERSION)
    }

    /**
     * The variant is checked against the scheme before it is persisted under the prefixed key.
     */
    override fun saveVariant(testName: String, value: String) {
        splitTestScheme.checkVariant(testName, value, false)
        storage.putString(keyFor(testName), value)
    }

    /**
     * Returns null when no variant has been saved for the test.
     */
    override fun getVariant(testName: String): String? {
        splitTestScheme.checkTestName(testName, true)
        return storage.getString(keyFor(testName), null)
    }

    private companion object KeyFormatter {

        private const val NONE_SCHEME_VERSION = 0
        /**
         * Any stored version other than 0 or this value triggers migration up to it.
         */
        private const val CURRENT_SCHEME_VERSION = 29

        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SPLIT_TEST_NAME_KEY_PREFIX = "SPLIT_TEST_NAME_KEY_PREFIX_"

        /**
         * The migration steps hard-code the same SPLIT_TEST_NAME_KEY_PREFIX_ string, so this
         * prefix must stay unchanged for them to reach the same keys.
         */
        private fun keyFor(testName: String) = SPLIT_TEST_NAME_KEY_PREFIX + testName
    }
}
