/*
 * TalroTixState singleton without fields, kept with its name by @Keep.
 */
package com.dorvato.poker.model.another.room.cash

import androidx.annotation.Keep

@Keep
object WaitStartAfterRebuy : TalroTixState()
