package app.lazy;

import app.enums.EnumEntries;
import app.enums.EnumEntriesFactory;

/**
 * Declaration order sets the ordinals and the order of values(), so add new modes at the end.
 */
public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries lookup = EnumEntriesFactory.create(values());
}
