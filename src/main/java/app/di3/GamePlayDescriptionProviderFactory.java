/*
 * Builds a gameplay.GamePlayDescriptionProvider from preferences storage, purchase processing and
 * playback via ActivityModule.providePurchaseTracker. The class itself implements Provider, so it
 * is the factory for that object. get() resolves the three dependency Providers, then the checked
 * step calls the module and rejects null. Because the purchase processing Provider may build a
 * fresh PurchaseProcessing from seven inputs per call, one get() here can start a long dependency
 * chain.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.prefs2.PrefsStorageManager;
import app.purchase.PurchaseProcessing;
import app.media.Playback;
import gameplay.GamePlayDescriptionProvider;

public final class GamePlayDescriptionProviderFactory implements Provider<GamePlayDescriptionProvider> {
  private final ActivityModule module;

  private final Provider<PrefsStorageManager> prefsStorageManagerProvider;

  private final Provider<PurchaseProcessing> purchaseProcessingProvider;

  private final Provider<Playback> playbackProvider;

  public GamePlayDescriptionProviderFactory(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<PurchaseProcessing> purchaseProcessingProvider, Provider<Playback> playbackProvider) {
    this.module = module;
    this.prefsStorageManagerProvider = prefsStorageManagerProvider;
    this.purchaseProcessingProvider = purchaseProcessingProvider;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public GamePlayDescriptionProvider get() {
    // Each call goes back through the static provide method, so no instance is remembered between
    // calls.
    return provideGamePlayDescriptionProvider(module, prefsStorageManagerProvider, purchaseProcessingProvider, playbackProvider);
  }

  public static GamePlayDescriptionProviderFactory create(ActivityModule module,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<PurchaseProcessing> purchaseProcessingProvider,
      Provider<Playback> playbackProvider) {
    return new GamePlayDescriptionProviderFactory(module, prefsStorageManagerProvider, purchaseProcessingProvider, playbackProvider);
  }

  public static GamePlayDescriptionProvider provideGamePlayDescriptionProvider(ActivityModule instance,
      Provider<PrefsStorageManager> prefsStorageManagerProvider,
      Provider<PurchaseProcessing> purchaseProcessingProvider, Provider<Playback> playbackProvider) {
    // Dependencies resolve in the order prefs storage, purchase processing, playback; an exception
    // from one leaves the later ones unrequested.
    return provideGamePlayDescriptionProviderChecked(instance, prefsStorageManagerProvider.get(), purchaseProcessingProvider.get(), playbackProvider.get());
  }

  public static GamePlayDescriptionProvider provideGamePlayDescriptionProviderChecked(ActivityModule instance,
      PrefsStorageManager prefsStorageManager, PurchaseProcessing purchaseProcessing,
      Playback playback) {
    // The module's providePurchaseTracker is what returns the GamePlayDescriptionProvider; a null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePurchaseTracker(prefsStorageManager, purchaseProcessing, playback), "Cannot return null from a non-@Nullable @Provides method");
  }
}
