/*
 * Interface that takes results keyed by an object and adjusts probabilities for that key.
 */
package app.holdem;

public interface ProbabilityAdjuster {

    void applyResult(Object type, ProbabilityAdjusterResult adjusterResult);

    float adjustProbability(Object type, float probability);
}
