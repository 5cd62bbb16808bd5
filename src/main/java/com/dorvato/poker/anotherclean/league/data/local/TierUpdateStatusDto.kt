/*
 * Three tier update outcomes; @Keep stops code shrinking from renaming these constants.
 */
package com.dorvato.poker.anotherclean.league.data.local

import androidx.annotation.Keep

@Keep
enum class TierUpdateStatusDto {
    PROMOTED, SURVIVED, RELEGATED
}
