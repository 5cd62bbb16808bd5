/*
 * Task with a fixed name and no extras; getExtras returns null unless a subclass overrides it.
 */
package task;

import android.os.Bundle;

public abstract class BaseTask implements Task2 {
    private final String name;

    public BaseTask(String str) {
        this.name = str;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
