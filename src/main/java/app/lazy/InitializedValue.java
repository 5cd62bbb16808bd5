/*
 * Holder that stores an already-computed value at construction and returns it unchanged; toString
 * prints the value, or "null" when it is null.
 */
package app.lazy;

import java.io.Serializable;

public final class InitializedValue implements ValueHolder, Serializable {
    private final Object value;

    public InitializedValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
