/*
 * Six size classes, with ordinals 0 (HUGE) to 5 (MICRO) and Kotlin's entries list held in
 * $ENTRIES.
 */
package app.media;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeClass {

    HUGE,
    VERY_BIG,
    BIG,
    MEDIUM,
    SMALL,
    MICRO;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
