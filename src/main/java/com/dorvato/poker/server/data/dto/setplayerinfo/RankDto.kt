/*
 * Thirteen ranks from two up to ace, in ascending order.
 */
package com.dorvato.poker.server.data.dto.setplayerinfo

/** A card rank as the game server names it. */
enum class RankDto {
    TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING, ACE
}
