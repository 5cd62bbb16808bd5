/*
 * Keeps slot spin state in key-value storage. On construction it reads one saved JSON record,
 * turns it into an in-memory SpinInfo with a matching engine, and then writes the scheme version.
 * The mini, mega and super spin counts are not cached: each getter and setter goes straight to
 * storage under its own key.
 */
package com.dorvato.poker.anotherclean.slots.repo

import com.google.gson.reflect.TypeToken
import json.JsonConverter
import app.storage.KeyValueStorage
import slotspin.CustomSlotEngine
import slotspin.MegaSlotEngine
import slotspin.NoopSlotEngine
import slotspin.SlotSpinHolderRepo
import slotspin.SpinInfo
import slotspin.SuperSlotEngine

class SlotSpinHolderRepoImpl(private val storage: KeyValueStorage) : SlotSpinHolderRepo {

    private companion object {
        private const val FREE_SPIN_INFO_KEY = "FREE_SPIN_INFO_KEY"
        private const val MINI_SPIN_COUNT_KEY = "MINI_SPIN_COUNT_KEY"
        private const val MEGA_SPIN_COUNT_KEY = "MEGA_SPIN_COUNT_KEY"
        private const val SUPER_SPIN_COUNT_KEY = "SUPER_SPIN_COUNT_KEY"
        private const val SCHEME_VERSION_KEY = "SCHEME_VERSION_KEY"
        private const val SCHEME_VERSION = 1

        /**
         * Only CUSTOM uses customBetMoney; the other three types ignore it. The when covers every
         * enum value, so adding a type will not compile until it is mapped here.
         */
        private fun toSpinInfo(persistable: GarreLinInfoPersistable): SpinInfo {
            val engine = when (persistable.type) {
                GarreLinTypePersistable.MINI -> NoopSlotEngine
                GarreLinTypePersistable.MEGA -> MegaSlotEngine
                GarreLinTypePersistable.SUPER -> SuperSlotEngine
                GarreLinTypePersistable.CUSTOM -> CustomSlotEngine(persistable.customBetMoney)
            }
            return SpinInfo(engine, persistable.spinCount)
        }
    }

    /**
     * Stays null when storage holds no saved record under FREE_SPIN_INFO_KEY.
     */
    private var spinInfo: SpinInfo? = null
    private val gson = JsonConverter()

    init {
        storage.getString(FREE_SPIN_INFO_KEY, null)?.let {
            // The TypeToken gives the converter the target type to build from the stored JSON
            // string.
            val type = object : TypeToken<GarreLinInfoPersistable>() {}.type
            spinInfo = toSpinInfo(gson.fromJson<GarreLinInfoPersistable>(it, type))
        }

        // Runs whether or not a record was loaded, so after construction the stored version always
        // equals SCHEME_VERSION.
        storage.putInt(SCHEME_VERSION_KEY, SCHEME_VERSION)
    }

    override fun setMiniSpinCount(count: Int) {
        storage.putInt(MINI_SPIN_COUNT_KEY, count)
    }

    /**
     * If mini has never been set it reads as 10, while mega and super read as 0.
     */
    override fun getMiniSpinCount(): Int = storage.getInt(MINI_SPIN_COUNT_KEY, 10)

    override fun setMegaSpinCount(count: Int) {
        storage.putInt(MEGA_SPIN_COUNT_KEY, count)
    }

    override fun getMegaSpinCount(): Int = storage.getInt(MEGA_SPIN_COUNT_KEY, 0)

    override fun setSuperSpinCount(count: Int) {
        storage.putInt(SUPER_SPIN_COUNT_KEY, count)
    }

    override fun getSuperSpinCount(): Int = storage.getInt(SUPER_SPIN_COUNT_KEY, 0)
}
