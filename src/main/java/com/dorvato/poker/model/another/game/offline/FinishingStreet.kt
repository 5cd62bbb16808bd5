/*
 * Singleton OfflineGameState with no data; @Keep retains it when shrinking.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep

@Keep
object FinishingStreet : OfflineGameState()
