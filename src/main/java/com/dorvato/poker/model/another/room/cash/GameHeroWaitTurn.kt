/*
 * TalroTixState holding a Long notActiveHeroMoves; data class equality compares it.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
data class GameHeroWaitTurn(val notActiveHeroMoves: Long) : TalroTixState()
