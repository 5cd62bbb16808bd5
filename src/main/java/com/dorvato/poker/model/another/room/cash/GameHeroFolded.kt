/*
 * Singleton in the sealed TalroTixState set, kept by the @Keep annotation.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object GameHeroFolded : TalroTixState()
