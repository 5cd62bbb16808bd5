/*
 * Abstract buffer contract with peek, size and capacity methods, plus a static helper that picks a
 * capacity before calling setCapacity. A non-null marker makes the helper throw
 * UnsupportedOperationException before it touches the buffer.
 */
package app.serialization;

public abstract class BoundedBuffer {
    // Default-argument bridge: when bit 0 of the mask is set, the capacity defaults to size + 1.
    public static void setCapacityDefault(BoundedBuffer buffer, int requiredCapacity, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        } else {
            if ((mask & 1) != 0) {
                // For example, a size of 4 with mask 1 sets the capacity to 5, whatever was passed
                // in. A mask of 2 keeps the passed value.
                requiredCapacity = buffer.getSize() + 1;
            }

            buffer.setCapacity(requiredCapacity);
        }
    }

    public abstract Object peek();

    public abstract void setCapacity(int requiredCapacity);

    public abstract int getSize();
}
