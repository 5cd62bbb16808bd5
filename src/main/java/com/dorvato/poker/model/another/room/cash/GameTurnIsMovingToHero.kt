/*
 * TalroTixState wrapping a Long notActiveHeroMoves, with generated equals and copy.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
data class GameTurnIsMovingToHero(val notActiveHeroMoves: Long) : TalroTixState()
