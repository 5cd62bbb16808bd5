/*
 * A javax.inject Provider for the settings presenter. It keeps the module and one provider per
 * dependency, and on every get reads them all and calls the module's createPresenter. The string
 * resources are the one argument it builds itself, by wrapping the application; each other
 * argument goes over just as its provider returns it. The constructor and create take the same
 * parameters in the same order, which is not the order createPresenter uses, so get reorders them
 * by hand.
 */
package app.settings;

import ads.AdSaleManager;
import android.app.Application;
import app.billing.BillingEngine;
import app.chips.MoneyHolder;
import app.googleplay.GooglePlayPage;
import app.media.Playback;
import app.rating.RateModel;
import app.session.SessionTracker;
import app.sound.SoundRepository;
import app.ui.email.EmailOpener;
import app.ui.url.UrlOpener;
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import poker.settings.AndroidStringResources;
import poker.settings.SettingsActions;

/**
 * Supplies the settings dialog's presenter from SettingsModule.createPresenter; its texts come
 * from the application's resources.
 */
public final class SettingsPresenterFactory implements Provider<SettingsActions> {
  /**
   * The module that holds the view; its createPresenter runs on every get.
   */
  private final SettingsModule module;
  /**
   * Read only to build AndroidStringResources; the application itself is never handed to the
   * presenter.
   */
  private final Provider<Application> application;
  private final Provider<UrlOpener> urlOpener;
  private final Provider<EmailOpener> emailOpener;
  private final Provider<SoundRepository> soundRepository;
  private final Provider<MoneyHolder> moneyHolder;
  private final Provider<SessionTracker> sessionTracker;
  /**
   * Listed here before the store page, while createPresenter takes the store page first; get
   * passes them in createPresenter's order.
   */
  private final Provider<RemoteConfig> remoteConfig;
  private final Provider<GooglePlayPage> googlePlayPage;
  private final Provider<RateModel> rateModel;
  private final Provider<BillingEngine> billingEngine;
  private final Provider<AdSaleManager> adSaleManager;
  /**
   * Goes to createPresenter's statisticsManager parameter.
   */
  private final Provider<Playback> playback;

  /**
   * Takes providers rather than values, so none of the dependencies is read until get.
   */
  public SettingsPresenterFactory(SettingsModule module, Provider<Application> application, Provider<UrlOpener> urlOpener,
      Provider<EmailOpener> emailOpener, Provider<SoundRepository> soundRepository, Provider<MoneyHolder> moneyHolder,
      Provider<SessionTracker> sessionTracker, Provider<RemoteConfig> remoteConfig, Provider<GooglePlayPage> googlePlayPage,
      Provider<RateModel> rateModel, Provider<BillingEngine> billingEngine, Provider<AdSaleManager> adSaleManager,
      Provider<Playback> playback) {
    this.module = module;
    this.application = application;
    this.urlOpener = urlOpener;
    this.emailOpener = emailOpener;
    this.soundRepository = soundRepository;
    this.moneyHolder = moneyHolder;
    this.sessionTracker = sessionTracker;
    this.remoteConfig = remoteConfig;
    this.googlePlayPage = googlePlayPage;
    this.rateModel = rateModel;
    this.billingEngine = billingEngine;
    this.adSaleManager = adSaleManager;
    this.playback = playback;
  }

  /**
   * A static factory with exactly the constructor's parameters and order.
   */
  public static SettingsPresenterFactory create(SettingsModule module, Provider<Application> application, Provider<UrlOpener> urlOpener,
      Provider<EmailOpener> emailOpener, Provider<SoundRepository> soundRepository, Provider<MoneyHolder> moneyHolder,
      Provider<SessionTracker> sessionTracker, Provider<RemoteConfig> remoteConfig, Provider<GooglePlayPage> googlePlayPage,
      Provider<RateModel> rateModel, Provider<BillingEngine> billingEngine, Provider<AdSaleManager> adSaleManager,
      Provider<Playback> playback) {
    return new SettingsPresenterFactory(module, application, urlOpener, emailOpener, soundRepository, moneyHolder,
        sessionTracker, remoteConfig, googlePlayPage, rateModel, billingEngine, adSaleManager, playback);
  }

  @Override
  public SettingsActions get() {
    // Every call reads all twelve providers and builds a new AndroidStringResources, so each
    // presenter gets its own resources wrapper; a null from createPresenter makes checkNotNull
    // throw a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.createPresenter(urlOpener.get(), emailOpener.get(),
        new AndroidStringResources(application.get()), soundRepository.get(), moneyHolder.get(), sessionTracker.get(),
        googlePlayPage.get(), remoteConfig.get(), rateModel.get(), billingEngine.get(), adSaleManager.get(), playback.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
