/*
 * Supplies the Activity held by an ActivityModule through the Provider interface, asking
 * getActivity on every get() call and rejecting a null result.
 */
package app.di3;

import android.app.Activity;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Provider<Activity> {
  private final ActivityModule module;

  public ActivityProvider(ActivityModule module) {
    // The module is not checked here; a null module fails with NullPointerException only when
    // get() first calls into it.
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static ActivityProvider create(ActivityModule module) {
    return new ActivityProvider(module);
  }

  public static Activity provideActivity(ActivityModule instance) {
    return provideActivityChecked(instance);
  }

  public static Activity provideActivityChecked(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
