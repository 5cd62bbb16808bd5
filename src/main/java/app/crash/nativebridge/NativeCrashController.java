/*
 * Stands in for a native crash bridge that becomes available later through a deferred provider.
 * The constructor registers a callback that stores the resolved bridge in an atomic reference.
 * Until then the query methods return empty results. Session opening does not read that reference:
 * it is queued as its own deferred callback, so a session requested early still opens once the
 * provider resolves.
 */
package app.crash.nativebridge;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import deferred.Deferred;
import deferred.Provider;
import sessiondata.ProcessSnapshot;
import sessiondata.SessionConfig;

public final class NativeCrashController implements NativeCrashBridge {

    /**
     * Shared fallback returned while no bridge is set; every getter on it returns null.
     */
    private static final NativeSessionFiles NO_SESSION_FILES =
            new NullNativeSessionFiles();

    /**
     * Null until the provider resolves; atomic so that a bridge set from the callback is seen by
     * threads calling the query methods.
     */
    private final AtomicReference<NativeCrashBridge> nativeBridge =
            new AtomicReference<>(null);

    private final Deferred deferredProvider;

    public NativeCrashController(Deferred deferredProvider) {
        this.deferredProvider = deferredProvider;
        deferredProvider.whenAvailable(provider -> onNativeAvailable(provider));
    }

    private void onNativeAvailable(Provider crashlyticsNativeBridge) {
        AppLogger.getLogger().debug("Crashlytics native component now available.");
        // The provider's object is cast to the bridge interface; an object of another type fails
        // here with ClassCastException.
        this.nativeBridge.set((NativeCrashBridge) crashlyticsNativeBridge.get());
    }

    @Override
    public NativeSessionFiles getSessionFiles(String sessionId) {
        final NativeCrashBridge bridge = nativeBridge.get();
        return bridge == null ? NO_SESSION_FILES : bridge.getSessionFiles(sessionId);
    }

    @Override
    public boolean isNativeAvailable() {
        final NativeCrashBridge bridge = nativeBridge.get();
        // Reports false both before the bridge arrives and when the bridge itself reports native
        // support as absent.
        return bridge != null && bridge.isNativeAvailable();
    }

    @Override
    public void openSession(
            String sessionId,
            String userId,
            long sessionStartTimestamp,
            SessionConfig settings) {
        AppLogger.getLogger().info("Deferring native open session: " + sessionId);
        // Captures all four arguments so the session opens on the resolved bridge, whether or not
        // the reference above is set yet.
        deferredProvider.whenAvailable(
                provider -> openDeferredSession(sessionId, userId, sessionStartTimestamp, settings, provider));
    }

    @Override
    public boolean hasNativeSession(String sessionId) {
        final NativeCrashBridge bridge = nativeBridge.get();
        return bridge != null && bridge.hasNativeSession(sessionId);
    }

    private static void openDeferredSession(
            String sessionId,
            String userId,
            long sessionStartTimestamp,
            SessionConfig settings,
            Provider provider) {
        NativeCrashBridge bridge = (NativeCrashBridge) provider.get();
        bridge.openSession(sessionId, userId, sessionStartTimestamp, settings);
    }

    private static final class NullNativeSessionFiles implements NativeSessionFiles {
        @Override
        public File getMinidumpDir() {
            return null;
        }

        @Override
        public ProcessSnapshot.Info getEventsFile() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getUserFile() {
            return null;
        }

        @Override
        public File getKeysFile() {
            return null;
        }

        @Override
        public File getReportDir() {
            return null;
        }
    }
}
