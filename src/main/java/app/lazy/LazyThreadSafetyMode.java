/*
 * Enum of three thread-safety modes, with its values collected into a static entries object.
 */
package app.lazy;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries lookup = EnumEntries2.createEntries(values());
}
