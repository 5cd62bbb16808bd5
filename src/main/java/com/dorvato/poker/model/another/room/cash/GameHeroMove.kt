/*
 * TalroTixState carrying a GameState; data class equality compares that single value.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep
import poker.table.GameState

@Keep
data class GameHeroMove(val gameState: GameState) : TalroTixState()
