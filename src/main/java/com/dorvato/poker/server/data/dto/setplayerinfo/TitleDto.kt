/*
 * Ten hand names, weakest first, with royal flush separate from straight flush.
 */
package com.dorvato.poker.server.data.dto.setplayerinfo

/** A hand's name (its HandRank) as the game server names it. */
enum class TitleDto {
    HIGH_CARD, PAIR, TWO_PAIR, THREE_OF_A_KIND, STRAIGHT, FLUSH, FULL_HOUSE, FOUR_OF_A_KIND, STRAIGHT_FLUSH, ROYAL_FLUSH
}
