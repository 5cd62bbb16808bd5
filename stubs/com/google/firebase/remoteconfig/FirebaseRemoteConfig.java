package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served by any registry). It serves the defaults it is
 * given. There is no config server: a fetch completes on the main looper and activates the values
 * set on this machine as system properties "remoteconfig.KEY" (none in a plain run).
 */
public final class FirebaseRemoteConfig {
    private static final String PROPERTY_PREFIX = "remoteconfig.";
    private static FirebaseRemoteConfig instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Works without FirebaseApp.initializeApp, unlike Remote Config, whose getInstance throws
     * IllegalStateException then.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return completeLater(() -> { });
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        return completeLater(() -> {
            synchronized (values) {
                for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return completeLater(() -> {
            synchronized (values) {
                for (String name : System.getProperties().stringPropertyNames()) {
                    if (name.startsWith(PROPERTY_PREFIX)) {
                        values.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
                    }
                }
            }
        });
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        if (value.equalsIgnoreCase("true") || value.equals("1")) {
            return true;
        }
        if (value.isEmpty() || value.equalsIgnoreCase("false") || value.equals("0")) {
            return false;
        }
        // Only true/1 and false/0 are read here. Remote Config also reads yes, y, t and on as
        // true, and gives false for an unreadable value.
        throw new IllegalArgumentException("[" + value + "] is not a boolean");
    }

    public long getLong(String key) {
        String value = getString(key);
        // A value that is not a number throws NumberFormatException here, where Remote Config
        // returns 0.
        return value.isEmpty() ? 0L : Long.parseLong(value.trim());
    }

    private <T> Task<T> completeLater(Runnable work) {
        Task<T> task = new Task<>();
        mainHandler.post(() -> {
            work.run();
            task.complete();
        });
        return task;
    }
}
