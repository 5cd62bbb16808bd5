/*
 * Interface for anything that reports a single float probability value.
 */
package app.holdem;

public interface Probability {
    float getProbability();
}
