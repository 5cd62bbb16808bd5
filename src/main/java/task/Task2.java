/*
 * Contract for a named task that may supply extras as a Bundle.
 */
package task;

import android.os.Bundle;

public interface Task2 {

    Bundle getExtras();

    String getName();
}
