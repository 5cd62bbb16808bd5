/*
 * Immutable value pairing a boolean result with a default float probability, with value-based
 * equality, hashing and a readable string form.
 */
package app.holdem;

public final class ProbabilityAdjusterResult {
    private final boolean result;
    private final float defaultProbability;

    public ProbabilityAdjusterResult(boolean result, float defaultProbability) {
        this.result = result;
        this.defaultProbability = defaultProbability;
    }

    public final boolean getResult() {
        return result;
    }

    public final float getDefaultProbability() {
        return defaultProbability;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProbabilityAdjusterResult)) {
            return false;
        }
        ProbabilityAdjusterResult other = (ProbabilityAdjusterResult) o;
        if (result != other.result) {
            return false;
        }
        // Float.compare rather than == makes NaN equal to itself and tells 0.0f apart from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        return Float.compare(defaultProbability, other.defaultProbability) == 0;
    }

    @Override
    public int hashCode() {
        // Combines both fields with multiplier 31; for example result=true with
        // defaultProbability=0.0f gives 1231*31 + 0 = 38161.
        return Boolean.hashCode(result) * 31 + Float.hashCode(defaultProbability);
    }

    @Override
    public String toString() {
        return "ProbabilityAdjusterResult(result=" + result + ", defaultProbability=" + defaultProbability + ")";
    }
}
