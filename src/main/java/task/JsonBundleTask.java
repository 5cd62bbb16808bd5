/*
 * Named task that records boolean flags both in a JSONObject and in a Bundle. getExtras exposes
 * the Bundle only after at least one flag was added, and returns null before that.
 */
package task;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBundleTask implements Task2 {
    private final Bundle bundle = new Bundle();
    private final JSONObject json = new JSONObject();
    private final String name;

    public JsonBundleTask(String str) {
        this.name = str;
    }

    @Override
    public Bundle getExtras() {
        if (this.bundle.isEmpty()) {
            return null;
        }
        return this.bundle;
    }

    public void putFlag(String key, boolean value) {
        try {
            // Any JSONException is swallowed, so the Bundle is still updated even when the JSON
            // write fails.
            this.json.put(key, value);
        } catch (JSONException unused) {
        }
        this.bundle.putBoolean(key, value);
    }

    @Override
    public String getName() {
        return this.name;
    }
}
