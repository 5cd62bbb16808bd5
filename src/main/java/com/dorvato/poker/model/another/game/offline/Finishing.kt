/*
 * Stateless OfflineGameState singleton; @Keep stops shrinking from removing or renaming it.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep

@Keep
object Finishing : OfflineGameState()
