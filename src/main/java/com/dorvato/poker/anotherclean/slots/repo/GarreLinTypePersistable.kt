/*
 * The saved spin kinds; each maps to exactly one slot engine when a saved record is loaded.
 */
package com.dorvato.poker.anotherclean.slots.repo

import androidx.annotation.Keep

@Keep
internal enum class GarreLinTypePersistable {
    MINI,
    MEGA,
    SUPER,
    CUSTOM,
}
