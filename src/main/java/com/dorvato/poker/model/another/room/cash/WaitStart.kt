/*
 * Stateless singleton of TalroTixState, retained through code shrinking by @Keep.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object WaitStart : TalroTixState()
