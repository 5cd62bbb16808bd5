/*
 * Lists the four card suits; entries holds them as a Kotlin EnumEntries list.
 */
package poker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Suit {
    CLUBS,
    DIAMONDS,
    HEARTS,
    SPADES;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
