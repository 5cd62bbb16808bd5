/*
 * One Object created at class load. Every call returns that same reference, so it can be compared
 * with ==.
 */
package app.serialization;

public abstract class UndefinedSentinel {
    private static final Object SENTINEL = new Object();

    public static final Object getSentinel() {
        return SENTINEL;
    }
}
