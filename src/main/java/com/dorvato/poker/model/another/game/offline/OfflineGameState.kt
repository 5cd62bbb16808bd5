/*
 * Sealed base, so when expressions over offline game states can be exhaustive.
 */
package com.dorvato.poker.model.another.game.offline

sealed class OfflineGameState
