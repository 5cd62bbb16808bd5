/*
 * Offline state wrapping a Long potentialMoves; equality and copy come from data.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep

@Keep
data class TurnIsMovingToHero(val potentialMoves: Long) : OfflineGameState()
