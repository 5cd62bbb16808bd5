/*
 * Offline state holding a Long potentialMoves; data class equality compares it.
 */
package com.dorvato.poker.model.another.game.offline

import androidx.annotation.Keep

@Keep
data class HeroWaitTurn(val potentialMoves: Long) : OfflineGameState()
