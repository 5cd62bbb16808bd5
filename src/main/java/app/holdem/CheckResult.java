package app.holdem;

<<<<<<< HEAD
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
=======
import app.enums.EnumEntries;
import app.enums.EnumEntries2;
>>>>>>> main

/**
 * CAN_NOT_CHECK means no check happened, which differs from a failing NOT_PASS.
 */
public enum CheckResult {
    PASS,
    NOT_PASS,
    CAN_NOT_CHECK;

<<<<<<< HEAD
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
=======
    private static final EnumEntries lookup = EnumEntries2.createEntries(values());
>>>>>>> main
}
