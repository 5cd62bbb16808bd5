/*
 * TalroTixState object without fields; @Keep keeps it through shrinking.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object GameTurnIsMovingToBot : TalroTixState()
