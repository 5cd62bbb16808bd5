/*
 * Three outcomes, FIRST, SECOND and EQUAL, with Kotlin's entries list cached in $ENTRIES.
 */
package app.poker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HandComparison {

    FIRST,
    SECOND,
    EQUAL;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
