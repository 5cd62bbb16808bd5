/*
 * Hooks a rollouts subscriber built from user metadata into an analytics connector once that
 * connector's deferred provider resolves.
 */
package app.crash.nativebridge;

import deferred.Deferred;
import deferred.Provider;
import metadata.UserMetadata;
import rollouts.AnalyticsConnector;

public class RemoteConfigRolloutsRegistrar {

    private final Deferred subscriberRegistry;

    public RemoteConfigRolloutsRegistrar(Deferred subscriberRegistry) {
        this.subscriberRegistry = subscriberRegistry;
    }

    public void registerWithUserMetadata(UserMetadata userMetadata) {
        // Without metadata nothing is registered; only a warning is logged.
        if (userMetadata != null) {
            // The subscriber is created now, but registration waits for the provider, so this call
            // can return before the connector holds it.
            RolloutsSubscriber subscriber = new RolloutsSubscriber(userMetadata);
            subscriberRegistry.whenAvailable(
                    provider -> registerRolloutsSubscriber(subscriber, provider));
        } else {
            AppLogger.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
        }
    }

    private static void registerRolloutsSubscriber(
            RolloutsSubscriber subscriber, Provider provider) {
        final AnalyticsConnector analyticsConnector = (AnalyticsConnector) provider.get();
        // Registered under a fixed origin string on the connector obtained by casting the
        // provider's object.
        analyticsConnector.registerListener("firebase", subscriber);
        AppLogger.getLogger().debug("Registering RemoteConfig Rollouts subscriber");
    }
}
