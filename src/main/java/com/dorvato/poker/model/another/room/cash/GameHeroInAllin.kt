/*
 * Data-free TalroTixState object; @Keep retains the class during code shrinking.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object GameHeroInAllin : TalroTixState()
