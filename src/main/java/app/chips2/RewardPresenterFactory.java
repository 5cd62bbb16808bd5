/*
 * A provider that stores the module and four providers. On each get it pulls the reward model, the
 * top-up model, the launcher provider and the internet checker, then asks the module to build a
 * presenter. Nothing is cached here, so each get yields a new presenter.
 */
package app.chips2;

import app.ads.InternetChecker;
import app.ads.loader.RewardVideoLauncherProvider;
import app.chips.presenter.TallaRenPresenter;
import app.reward2.TallaRenModel;
import app.topup.rewardedvideo.TopUpTallaRen;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TallaRenPresenter from TallaRenDialogModule.createDialog.
 */
public final class RewardPresenterFactory implements Provider<TallaRenPresenter> {
  private final TallaRenDialogModule module;
  /**
   * provider1 to provider4 match createDialog's parameters in order: TallaRenModel, TopUpTallaRen,
   * RewardVideoLauncherProvider and InternetChecker.
   */
  private final Provider<TallaRenModel> provider1;
  private final Provider<TopUpTallaRen> provider2;
  private final Provider<RewardVideoLauncherProvider> provider3;
  private final Provider<InternetChecker> provider4;

  public RewardPresenterFactory(TallaRenDialogModule module, Provider<TallaRenModel> provider1, Provider<TopUpTallaRen> provider2, Provider<RewardVideoLauncherProvider> provider3, Provider<InternetChecker> provider4) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
  }

  /**
   * Takes the same arguments as the constructor; callers can use either.
   */
  public static RewardPresenterFactory create(TallaRenDialogModule module, Provider<TallaRenModel> provider1, Provider<TopUpTallaRen> provider2, Provider<RewardVideoLauncherProvider> provider3, Provider<InternetChecker> provider4) {
    return new RewardPresenterFactory(module, provider1, provider2, provider3, provider4);
  }

  @Override
  public TallaRenPresenter get() {
    // The providers are read in the order of createDialog's parameters, and checkNotNull throws
    // with this message if the built presenter is null.
    return Preconditions.checkNotNull(module.createDialog(provider1.get(), provider2.get(), provider3.get(), provider4.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
