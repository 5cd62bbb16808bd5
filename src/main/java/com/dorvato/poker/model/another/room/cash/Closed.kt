package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

/**
 * The hero has left the table; the room takes no more moves.
 */
@Keep
object Closed : TalroTixState()
