/*
 * Ten hand categories in declaration order, so ordinals run from 0 for HIGH_CARD to 9 for
 * ROYAL_FLUSH; $ENTRIES caches Kotlin's entries list.
 */
package app.poker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HandRank {

    HIGH_CARD,
    PAIR,
    TWO_PAIR,
    THREE_OF_A_KIND,
    STRAIGHT,
    FLUSH,
    FULL_HOUSE,
    FOUR_OF_A_KIND,
    STRAIGHT_FLUSH,
    ROYAL_FLUSH;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
