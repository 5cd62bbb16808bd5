/*
 * Declares a two-argument encode callback that may throw IOException.
 */
package descriptor;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object obj, Object obj2) throws IOException;
}
