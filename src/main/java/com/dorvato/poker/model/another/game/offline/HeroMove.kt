/*
 * Offline state carrying MoveOptions; generated data class equality compares that field.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep
import moves.MoveOptions

@Keep
data class HeroMove(val moveOptions: MoveOptions) : OfflineGameState()
