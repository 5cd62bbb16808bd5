/*
 * Object in the sealed OfflineGameState set, preserved by @Keep annotation.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep

@Keep
object FinishingRandomly : OfflineGameState()
