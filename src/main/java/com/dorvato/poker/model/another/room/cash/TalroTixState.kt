/*
 * Sealed base, letting when expressions over TalroTixState subclasses be exhaustive.
 */
package com.dorvato.poker.model.another.room.cash

sealed class TalroTixState
