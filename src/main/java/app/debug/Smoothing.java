package app.debug;

public abstract class Smoothing {
    // running average: folds newSample into the mean of the previous iteration samples
    public static final float smooth(float value, long iteration, float newSample) {
        // Iteration 0 returns newSample. Example: value 4, iteration 1, sample 8 gives 0.5*4 + 8/2
        // = 6.
        return (iteration / (float) (iteration + 1L)) * value + newSample / (iteration + 1L);
    }
}
