package ranking;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

/**
 * Three outcomes, declared in the order PROMOTED, SURVIVED, RELEGATED.
 */
public enum Outcome {
    PROMOTED,
    SURVIVED,
    RELEGATED;

    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final EnumEntries entries = EnumEntries2.createEntries(Outcome.values());
}
