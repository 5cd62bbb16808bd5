/*
 * Opens one private SharedPreferences file per feature, wraps each as a KeyValueStorage, and
 * brings stored data up to the current scheme version while the object is built. Kotlin runs
 * property initializers in declaration order before the init block, so every storage is created
 * through createPrefs first and the migration runs after that. The init block reads the stored
 * version through SchemeVersionStore. It runs MigrationRunner over a fixed list of steps only when
 * the stored version is older and not empty, then writes the newest version into its own
 * preferences file. Construction fails with IllegalArgumentException if any name used here is in
 * the blacklist.
 */
package app.prefs2

import android.content.Context
import app.migration.MigrationRunner
import app.migration.MigrationStep
import app.migration.SchemeVersionStore
import app.storage.KeyValueStorage
import app.storage.SharedPrefsStore
import com.dorvato.poker.clean.data.migration.steps.ClearDifficultyManagerStep
import com.dorvato.poker.clean.data.migration.steps.ClearExtraAdsSuggestStep
import com.dorvato.poker.clean.data.migration.steps.ClearForceAdAndSplashStep
import com.dorvato.poker.clean.data.migration.steps.ClearTwoAcesStep
import com.dorvato.poker.clean.data.migration.steps.Migration10To11
import com.dorvato.poker.clean.data.migration.steps.Migration13To14
import com.dorvato.poker.clean.data.migration.steps.Migration17To18
import com.dorvato.poker.clean.data.migration.steps.Migration18To19
import com.dorvato.poker.clean.data.migration.steps.Migration3To4
import com.dorvato.poker.clean.data.migration.steps.Migration4To5
import com.dorvato.poker.clean.data.migration.steps.Migration5To6
import com.dorvato.poker.clean.data.migration.steps.Migration7To8
import com.dorvato.poker.clean.data.migration.steps.Migration8To9
import com.dorvato.poker.clean.data.migration.steps.Migration9To10
import com.dorvato.poker.clean.data.migration.steps.PrefsStorageMigrationStepFrom0To1
import com.dorvato.poker.clean.data.migration.steps.PrefsStorageMigrationStepFrom1To3
import com.dorvato.poker.clean.data.migration.steps.PrefsStorageMigrationStepFrom2To3
import com.dorvato.poker.clean.data.migration.steps.RateDialogMigrationStep
import com.dorvato.poker.clean.data.migration.steps.RetentionTrackerResetStep

/**
 * createPrefs consults blackListPrefsNames for every property during construction, so the set must
 * be complete when the constructor is called; any entry that matches one of the file names below
 * stops construction.
 */
class PrefsStorageManager(
        private val context: Context,
        private val blackListPrefsNames: Set<String>
) {
    /**
     * Private storages go through createPrefs like the public ones, so their names are also
     * checked against the blacklist.
     */
    private val timeInForegroundTrackerPrefs: KeyValueStorage = createPrefs(TIME_IN_FOREGROUND_TRACKER_PREFS_NAME)
    val ratePrefs: KeyValueStorage = createPrefs(RATE_PREFS_NAME)
    val goldHolderPrefs: KeyValueStorage = createPrefs(GOLD_HOLDER_PREFS_NAME)
    val topUpChipsPrefs: KeyValueStorage = createPrefs(TOP_UP_CHIPS_PREFS_NAME)
    val rewardedVideoPrefs: KeyValueStorage = createPrefs(REWARDED_VIDEO_PREFS_NAME)
    val levelManagerPrefs: KeyValueStorage = createPrefs(LEVEL_MANAGER_PREFS_NAME)
    private val privacyPolicyPrefs: KeyValueStorage = createPrefs(PRIVACY_POLICY_PREFS_NAME)
    val settingsPrefs: KeyValueStorage = createPrefs(SETTINGS_PREFS_NAME)
    val sessionTrackerPrefs: KeyValueStorage = createPrefs(SESSION_TRACKER_PREFS_NAME)
    /**
     * Property names here do not always match their constant names; the file on disk is chosen by
     * the constant, so renaming a property keeps the same data.
     */
    val cytaZaHolderPrefs: KeyValueStorage = createPrefs(SPIN_TICKET_HOLDER_PREFS_NAME)
    val garreLinTicketGiverPrefs: KeyValueStorage = createPrefs(FREE_SPIN_TICKET_GIVER_PREFS_NAME)
    val freeSlotSpinGiverPrefs: KeyValueStorage = createPrefs(FREE_SLOT_SPIN_GIVER_PREFS_NAME)
    val luckyWheelPrefs: KeyValueStorage = createPrefs(LUCKY_WHEEL_PREFS_NAME)
    val mainScreenPrefs: KeyValueStorage = createPrefs(MAIN_SCREEN_PREFS_NAME)
    val adSaleManagerPrefs: KeyValueStorage = createPrefs(AD_SALE_MANAGER_PREFS_NAME)
    val moneyHolderPrefs: KeyValueStorage = createPrefs(MONEY_HOLDER_PREFS_NAME)
    val statisticsPrefs: KeyValueStorage = createPrefs(STATISTICS_PREFS_NAME)
    private val retentionManagerPrefs: KeyValueStorage = createPrefs(RETENTION_MANAGER_PREFS_NAME)
    val splitTestManagerPrefs: KeyValueStorage = createPrefs(SPLIT_TEST_MANAGER_PREFS_NAME)
    val purchaseProcessingPrefs: KeyValueStorage = createPrefs(PURCHASE_PROCESSING_PREFS_NAME)
    val interstitialAdCounterPrefs: KeyValueStorage = createPrefs(INTERSTITIAL_AD_COUNTER_PREFS_NAME)
    val profilePrefs: KeyValueStorage = createPrefs(PROFILE_PREFS_NAME)
    val slotSpinHolderPrefs: KeyValueStorage = createPrefs(SLOT_SPIN_HOLDER_PREFS_NAME)
    private val slotPrefs: KeyValueStorage = createPrefs(SLOT_PREFS_NAME)
    private val appLaunchPlacementPrefs: KeyValueStorage = createPrefs(APP_LAUNCH_PLACEMENT_PREFS_NAME)
    val billingEnginePrefs: KeyValueStorage = createPrefs(BILLING_ENGINE_PREFS_NAME)
    private val groupManagerPrefs: KeyValueStorage = createPrefs(GROUP_MANAGER_PREFS_NAME)
    val challengesManagerPrefs: KeyValueStorage = createPrefs(CHALLENGES_MANAGER)
    val autoAnalyticsPrefs: KeyValueStorage = createPrefs(AUTO_ANALYTICS_PREFS_NAME)
    val gamePlayDescriptionPrefs: KeyValueStorage = createPrefs(GAME_PLAY_DESCRIPTION_PROVICER_PREFS_NAME)

    private companion object {
        // Each value is passed to getSharedPreferences as a file name, so changing a string moves
        // that storage to a different file and leaves the data under the old name unread.
        private const val TIME_IN_FOREGROUND_TRACKER_PREFS_NAME = "TIME_IN_FOREGROUND_TRACKER_PREFS_NAME"
        private const val RATE_PREFS_NAME = "RATE_PREFS_NAME"
        private const val GOLD_HOLDER_PREFS_NAME = "GOLD_HOLDER_PREFS_NAME"
        private const val TOP_UP_CHIPS_PREFS_NAME = "TOP_UP_CHIPS_PREFS_NAME"
        private const val REWARDED_VIDEO_PREFS_NAME = "REWARDED_VIDEO_PREFS_NAME"
        private const val LEVEL_MANAGER_PREFS_NAME = "LEVEL_MANAGER_PREFS_NAME"
        private const val PRIVACY_POLICY_PREFS_NAME = "PRIVACY_POLICY_PREFS_NAME"
        private const val SETTINGS_PREFS_NAME = "SETTINGS_PREFS_NAME"
        private const val SESSION_TRACKER_PREFS_NAME = "SESSION_TRACKER_PREFS_NAME"
        private const val SPIN_TICKET_HOLDER_PREFS_NAME = "SPIN_TICKET_HOLDER_PREFS_NAME"
        private const val FREE_SPIN_TICKET_GIVER_PREFS_NAME = "FREE_SPIN_TICKET_GIVER_PREFS_NAME"
        private const val FREE_SLOT_SPIN_GIVER_PREFS_NAME = "FREE_SLOT_SPIN_GIVER_PREFS_NAME"
        private const val LUCKY_WHEEL_PREFS_NAME = "LUCKY_WHEEL_PREFS_NAME"
        private const val MAIN_SCREEN_PREFS_NAME = "MAIN_SCREEN_PREFS_NAME"
        private const val AD_SALE_MANAGER_PREFS_NAME = "AD_SALE_MANAGER_PREFS_NAME"
        private const val MONEY_HOLDER_PREFS_NAME = "MONEY_HOLDER_PREFS_NAME"
        private const val STATISTICS_PREFS_NAME = "STATISTICS_PREFS_NAME"
        private const val RETENTION_MANAGER_PREFS_NAME = "RETENTION_MANAGER_PREFS_NAME"
        private const val SPLIT_TEST_MANAGER_PREFS_NAME = "SPLIT_TEST_MANAGER_PREFS_NAME"
        private const val PURCHASE_PROCESSING_PREFS_NAME = "PURCHASE_PROCESSING_PREFS_NAME"
        private const val INTERSTITIAL_AD_COUNTER_PREFS_NAME = "INTERSTITIAL_AD_COUNTER_PREFS_NAME"
        private const val PROFILE_PREFS_NAME = "PROFILE_PREFS_NAME"
        private const val SLOT_SPIN_HOLDER_PREFS_NAME = "SLOT_SPIN_HOLDER_PREFS_NAME"
        private const val SLOT_PREFS_NAME = "SLOT_PREFS_NAME"
        private const val APP_LAUNCH_PLACEMENT_PREFS_NAME = "APP_LAUNCH_PLACEMENT_PREFS_NAME"
        private const val BILLING_ENGINE_PREFS_NAME = "BILLING_ENGINE_PREFS_NAME"
        private const val GROUP_MANAGER_PREFS_NAME = "GROUP_MANAGER_PREFS_NAME"
        private const val CHALLENGES_MANAGER = "CHALLENGES_MANAGER"
        private const val AUTO_ANALYTICS_PREFS_NAME = "AUTO_ANALYTICS_PREFS_NAME"
        private const val GAME_PLAY_DESCRIPTION_PROVICER_PREFS_NAME = "GAME_PLAY_DESCRIPTION_PROVICER_PREFS_NAME"

        // This file holds only the scheme version written at the end of init; it is never passed
        // through createPrefs, so the blacklist does not apply to it.
        private const val PREFS_STORAGE_MANAGER_PREFS_NAME = "PREFS_STORAGE_MANAGER_PREFS_NAME"
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        // The init block compares the stored value with this using !=, so any other stored value,
        // including a larger one, goes down the update path.
        private const val NEWEST_SCHEME_VERSION = 19L
        // Stored version when no scheme has been written yet
        private const val PREFS_EMPTY_VERSION = -1L
    }

    init {
        val schemeVersionStore = SchemeVersionStore(context)
        // Worked cases: a stored 19 skips everything; a stored -1 skips the steps but still writes
        // 19; a stored 12 hands 12 and 19 to MigrationRunner and then writes 19.
        val oldVersion = schemeVersionStore.readVersion()
        if (oldVersion != NEWEST_SCHEME_VERSION) {
            // With no version stored yet there is nothing to convert, so only the version write
            // below happens.
            if (oldVersion != PREFS_EMPTY_VERSION) {
                // All nineteen steps are built on every migration, whatever the starting version;
                // the runner receives them in this order together with the old and new versions.
                // Some steps take the context and others take nothing.
                val steps = listOf<MigrationStep>(PrefsStorageMigrationStepFrom0To1(context),
                        PrefsStorageMigrationStepFrom1To3(context),
                        PrefsStorageMigrationStepFrom2To3(context),
                        Migration3To4(),
                        Migration4To5(),
                        Migration5To6(),
                        RetentionTrackerResetStep(context),
                        Migration7To8(),
                        Migration8To9(),
                        Migration9To10(),
                        Migration10To11(),
                        ClearExtraAdsSuggestStep(context),
                        RateDialogMigrationStep(context),
                        Migration13To14(),
                        ClearDifficultyManagerStep(context),
                        ClearForceAdAndSplashStep(context),
                        ClearTwoAcesStep(context),
                        Migration17To18(),
                        Migration18To19()
                )
                // Runs synchronously inside the constructor, so the caller blocks until migration
                // ends; the storages above were already created before this call.
                MigrationRunner(steps).migrate(oldVersion, NEWEST_SCHEME_VERSION)
            }
            // commit writes synchronously, unlike apply, so the new version is on disk before the
            // constructor returns. Because this runs after the migration, an exception from the
            // runner skips this write and leaves the old version stored in this file.
            context.getSharedPreferences(PREFS_STORAGE_MANAGER_PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putLong(SCHEME_VERSION_KEY, NEWEST_SCHEME_VERSION)
                    .commit()
        }
    }

    /**
     * Returns a new SharedPrefsStore around the named private preferences file; it is called once
     * per property while the object is built.
     */
    private fun createPrefs(prefsName: String): KeyValueStorage {
        // The exception carries no message, so only the stack trace shows which property's name
        // was blocked.
        if (blackListPrefsNames.contains(prefsName)) {
            throw IllegalArgumentException()
        }
        val sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return SharedPrefsStore(sharedPreferences)
    }
}
