/*
 * Exposes the app-wide singletons as accessor methods and adds default start methods. Each start
 * method calls one accessor and drops the result, so any start-up effect comes only from obtaining
 * that object. screenComponent yields a MasterScreenComponent for a given ActivityModule.
 */
package app.di;

import app.abtest.SplitTestProvider;
import app.serverdata.ServerInfoSender;
import app.debug.DebugTools;
import app.di3.ActivityModule;
import app.di3.MasterScreenComponent;
import app.garrelin.GarreLinTicketGiver;
import app.group.GroupManager;
import app.session.SessionTracker;
import app.timer2.SlotSpinTimer;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;

/**
 * The app's component (MasterScreenComponentImpl). AnalyticsTracker builds it once and starts the
 * app-wide services with the start calls, each of which builds the objects behind it.
 */
public interface AnalyticsComponent {
    DebugTools debugTools();

    RemoteConfig remoteConfig();

    SlotSpinTimer slotSpinTimer();

    GroupManager groupManager();

    ServerInfoSender adTimer();

    SplitTestProvider splitTestProvider();

    GarreLinTicketGiver garreLinTicketGiver();

    SessionTracker sessionTracker();

    MasterScreenComponent screenComponent(ActivityModule module);

    /**
     * Getter-style alias of sessionTracker, so Kotlin callers can read it as the property
     * sessionTracker.
     */
    default SessionTracker getSessionTracker() {
        return sessionTracker();
    }

    /**
     * A start method may be called more than once; whether a repeat builds anything depends on how
     * the implementation scopes the accessor.
     */
    default void startServices() {
        remoteConfig();
    }

    /**
     * Only obtains the DebugTools sink.
     */
    default void startCrashlytics() {
        debugTools();
    }

    default void startSession() {
        splitTestProvider();
    }

    /**
     * Only obtains the ServerInfoSender, through the adTimer accessor.
     */
    default void startAppLifecycle() {
        adTimer();
    }

    default void startCounters() {
        garreLinTicketGiver();
    }

    default void startTimers() {
        slotSpinTimer();
    }

    default void startAnalytics() {
        groupManager();
    }
}
