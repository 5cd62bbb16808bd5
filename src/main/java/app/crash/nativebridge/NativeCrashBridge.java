/*
 * Contract for a native crash component: opening sessions, checking availability and session
 * existence, and locating a session's files.
 */
package app.crash.nativebridge;

import sessiondata.SessionConfig;

public interface NativeCrashBridge {
    NativeSessionFiles getSessionFiles(String sessionId);

    boolean isNativeAvailable();

    void openSession(String sessionId,
                     String userId,
                     long sessionStartTimestamp,
                     SessionConfig settings);

    boolean hasNativeSession(String sessionId);
}
