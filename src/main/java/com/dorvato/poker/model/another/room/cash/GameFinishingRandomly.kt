/*
 * Singleton TalroTixState object, kept with its name through code shrinking.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object GameFinishingRandomly : TalroTixState()
