/*
 * Enum of three check outcomes, with its values collected into a static entries object.
 */
package app.holdem;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

public enum CheckResult {
    PASS,
    NOT_PASS,
    CAN_NOT_CHECK;

    private static final EnumEntries lookup = EnumEntries2.createEntries(values());
}
