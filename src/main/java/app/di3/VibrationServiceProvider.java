/*
 * Supplies a VibrationService by calling ActivityModule.provideVibrator on every get(); it takes
 * no dependencies and keeps only the module.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import vibration.VibrationService;

public final class VibrationServiceProvider implements Provider<VibrationService> {
  private final ActivityModule module;

  public VibrationServiceProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public VibrationService get() {
    return provideVibrationService(module);
  }

  public static VibrationServiceProvider create(ActivityModule module) {
    return new VibrationServiceProvider(module);
  }

  public static VibrationService provideVibrationService(ActivityModule instance) {
    return provideVibrationServiceChecked(instance);
  }

  public static VibrationService provideVibrationServiceChecked(ActivityModule instance) {
    // A null VibrationService from provideVibrator is rejected with NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideVibrator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
