/*
 * Declares the session tracker. Its defaults are other names: getStartTimeMillis and startVersion
 * call the core getters, and getSessionLevel returns the start version code.
 */
package app.session;

/**
 * The player's sessions: when the app was first launched, with which version code, how many
 * sessions there were and when the latest began. The session level that split tests are assigned
 * by is the start version code.
 */
public interface SessionTracker {

    /**
     * SessionTrackerImpl does not read the event, so both values count one session alike.
     */
    enum Event {
        MASTER_SCREEN,
        MASTER_SCREEN_RESTART_PROCESS
    }

    /** Time of the first app launch, in milliseconds. */
    long getStartTime();

    int getStartVersionCode();

    int sessionCount();

    /** Start time of the latest session. */
    long getLastSessionTime();

    /** A master screen start begins a session. */
    void trackEvent(Event event);

    default long getStartTimeMillis() {
        return getStartTime();
    }

    default int startVersion() {
        return getStartVersionCode();
    }

    default int getSessionLevel() {
        return getStartVersionCode();
    }
}
