/*
 * Factory helper that wraps a given value in an already-initialized holder.
 */
package app.lazy;

abstract class Lazies extends BaseLazies {
    public static ValueHolder of(Object v) {
        return new InitializedValue(v);
    }
}
