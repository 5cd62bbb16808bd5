package ranking;

import app.enums.EnumEntries;
import app.enums.EnumEntriesFactory;

public enum Outcome {
    PROMOTED,
    SURVIVED,
    RELEGATED;

    /**
     * Built once at class load from values(), in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesFactory.createEntries(Outcome.values());
}
