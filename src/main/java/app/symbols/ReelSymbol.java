/*
 * Enum of fourteen reel symbols, twelve numbered ones plus WILD and SCATTER, with values collected
 * into a static entries object.
 */
package app.symbols;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

public enum ReelSymbol {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    TEN,
    ELEVEN,
    TWELVE,
    WILD,
    SCATTER;

    private static final EnumEntries lookup = EnumEntries2.createEntries(values());
}
