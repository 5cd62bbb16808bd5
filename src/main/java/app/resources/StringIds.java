/*
 * Holds a single integer string resource identifier as a compile-time constant.
 */
package app.resources;

public abstract class StringIds {
    public static final int stringId = 2132018384;
}
