package k2;

import android.app.Activity;

/**
 * Stand-in for the entry point of the ad-mediation SDK that MasterScreenActivity starts (the SDK
 * is not served). It keeps the settings it is given and starts no ad network.
 */
public final class a_2 {
    public static final Settings b = new Settings();

    private a_2() {}

    public static Builder a() {
        return new Builder();
    }

    /** SDK-wide settings. */
    public static final class Settings {
        private int logLevel;

        public void n(int logLevel) {
            this.logLevel = logLevel;
        }
    }

    /** Collects the app id, the consent and the test flag, then starts the SDK for an activity. */
    public static final class Builder {
        private String appId;
        private j2.g_2 consent;
        private boolean testMode;

        public Builder c(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder a(j2.g_2 consent) {
            this.consent = consent;
            return this;
        }

        public Builder b(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public void d(Activity activity) {
        }
    }
}
