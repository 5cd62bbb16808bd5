/*
 * Saved form of the active spin setup: its type, remaining spin count and custom bet amount.
 */
package com.dorvato.poker.anotherclean.slots.repo

import androidx.annotation.Keep

@Keep
internal data class GarreLinInfoPersistable(
    val type: GarreLinTypePersistable,
    val spinCount: Int,
    val customBetMoney: Long,
)
