/*
 * Produces a SummaryPresenter by resolving the wallet, avatar, playback and level providers and
 * passing them to SummaryModule.createPresenter. The constructor and create only store the
 * references. Each get resolves all four providers again and builds a new presenter through the
 * module. It throws NullPointerException if the module returns null.
 */
package app.di4;

import app.avatar.AvatarManager;
import app.chips.MoneyHolder;
import app.level.LevelManager;
import app.media.Playback;
import app.summary.SummaryPresenter;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SummaryPresenter from SummaryModule.createPresenter.
 */
public final class SummaryPresenterFactory implements Provider<SummaryPresenter> {
  private final SummaryModule module;
  /**
   * provider1 to provider4 follow createPresenter's parameter order: moneyHolder, avatarManager,
   * statistics (the Playback) and levelManager.
   */
  private final Provider<MoneyHolder> provider1;
  private final Provider<AvatarManager> provider2;
  private final Provider<Playback> provider3;
  private final Provider<LevelManager> provider4;

  public SummaryPresenterFactory(SummaryModule module, Provider<MoneyHolder> provider1, Provider<AvatarManager> provider2, Provider<Playback> provider3, Provider<LevelManager> provider4) {
    this.module = module;
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
  }

  public static SummaryPresenterFactory create(SummaryModule module, Provider<MoneyHolder> provider1, Provider<AvatarManager> provider2, Provider<Playback> provider3, Provider<LevelManager> provider4) {
    return new SummaryPresenterFactory(module, provider1, provider2, provider3, provider4);
  }

  @Override
  public SummaryPresenter get() {
    // The four get calls run left to right before the module is called. All four types differ, so
    // if createPresenter's parameters are reordered and this call is not, the code will not
    // compile.
    return Preconditions.checkNotNull(module.createPresenter(provider1.get(), provider2.get(), provider3.get(), provider4.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
