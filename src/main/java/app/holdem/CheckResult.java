package app.holdem;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * CAN_NOT_CHECK means no check happened, which differs from a failing NOT_PASS.
 */
public enum CheckResult {
    PASS,
    NOT_PASS,
    CAN_NOT_CHECK;

    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
