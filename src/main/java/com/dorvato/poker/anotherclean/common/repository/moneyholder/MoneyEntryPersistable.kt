/*
 * Plain record of rest and game money, kept as the stored shape.
 */
package com.dorvato.poker.anotherclean.common.repository.moneyholder

import androidx.annotation.Keep

@Keep
internal data class MoneyEntryPersistable(
    val restMoney: Long,
    val gameMoney: Long
)
