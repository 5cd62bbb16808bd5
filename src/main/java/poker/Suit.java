package poker;

import enums.EntryList;
import enums.EntryLists;

public enum Suit {
    /**
     * Ordinals run 0 to 3, and entries is built from values() in this order.
     */
    CLUBS,
    DIAMONDS,
    HEARTS,
    SPADES;

    private static final EntryList entries = EntryLists.create(values());
}
