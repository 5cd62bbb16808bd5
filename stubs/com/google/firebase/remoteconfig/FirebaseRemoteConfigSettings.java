package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (not served): the minimum fetch interval, which
 * the server-less stand-in has no use for.
 */
public final class FirebaseRemoteConfigSettings {
    /**
     * Kept but never read; Remote Config throttles fetches by this interval.
     */
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static final class Builder {
        private long minimumFetchIntervalInSeconds = 12L * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
