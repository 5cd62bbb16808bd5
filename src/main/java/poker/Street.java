/*
 * Lists the four betting rounds in order, from preflop through river.
 */
package poker;

public enum Street {
    PREFLOP,
    FLOP,
    TURN,
    RIVER
}
