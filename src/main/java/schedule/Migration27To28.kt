/*
 * Registers the split-test keys that storage version 28 adds with a KeyValueStorage. execute does
 * all the work, and fromVersion and toVersion place the step in the version chain.
 */
package schedule

import app.migration.MigrationStep
import app.storage.KeyValueStorage

/**
 * Migration step that takes storage from version 27 to 28. Its fromVersion lets it follow a step
 * ending at 27, and Sng137TestKeyRegistration starts where it ends.
 */
class Migration27To28(
    private val storage: KeyValueStorage
) : MigrationStep {
    /**
     * The pair spans exactly one version. Changing either number moves the step off the 27 to 28
     * link that the class comment ties it to.
     */
    override val fromVersion: Long = 27
    override val toVersion: Long = 28

    /**
     * Registers twenty-two keys, each listed once. All begin with SPLIT_TEST_NAME_KEY_PREFIX_ and
     * end with _TEST_NAME, so a key added here should keep that form.
     */
    override fun execute() {
        // Each call passes the full stored key, prefix and suffix included, not a bare test name.
        // Registering only the middle part, such as RAISE_SHORTCUT, would register a different key
        // from the one the split-test store reads and writes.
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_ADEQUATE_PLAY_NOW_AND_CASH_MIN_BUY_INS_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_LET_ONE_CHIP_BUY_IN_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_RAISE_SHORTCUT_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_INTER_AD_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_INTERSTITIAL_AD_COUNTER_PACE_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SLOT_MINI_PACK_WIN_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_START_BOOST_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SLOT_MINI_PACK_SPIN_COUNT_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SLOT_HIT_SOMETHING_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_TUNE_LEVEL_UP_2_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_PURCHASE_BOOST_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_BACK_TO_MAIN_MENU_PLACEMENT_CHANCE_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SWITCH_AFTER_BALANCE_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SWITCH_AFTER_TIME_IN_FG_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SALE_OFFER_BALANCE_MULTIPLIER_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_PLACEMENT_STRATEGY_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_NEED_MORE_CHIPS_OFFER_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_PRICE_LEVEL_3_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_MINI_REBUY_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_SLOT_TEST_NAME")
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_OFFERWALL_TEST_NAME")
        // The twenty-second and last key. A key added to this step goes into this list once, in
        // the same prefix and suffix form, so that the count in the method comment stays true.
        storage.register("SPLIT_TEST_NAME_KEY_PREFIX_INTER_AD_ON_BACK_TEST_NAME")
    }
}
