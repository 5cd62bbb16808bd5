/*
 * Interface for any object that supplies a single value through getValue.
 */
package app.lazy;

public interface ValueHolder {
    Object getValue();
}
