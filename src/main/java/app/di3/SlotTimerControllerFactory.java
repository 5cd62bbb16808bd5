/*
 * Produces the OnActivityResultHandlerManager from
 * ActivityModule.provideActivityResultHandlerManager, which takes no dependencies. get goes
 * through the static method, and create only wraps the module.
 */
package app.di3;

import activityresult.OnActivityResultHandlerManager;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies the activity's OnActivityResultHandlerManager from ActivityModule.provideActivityResultHandlerManager.
 */
public final class SlotTimerControllerFactory implements Provider<OnActivityResultHandlerManager> {
  private final ActivityModule module;

  public SlotTimerControllerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public OnActivityResultHandlerManager get() {
    // Nothing is cached here: each call asks the module again.
    return provideOnActivityResultHandlerManager(module);
  }

  public static SlotTimerControllerFactory create(ActivityModule module) {
    return new SlotTimerControllerFactory(module);
  }

  public static OnActivityResultHandlerManager provideOnActivityResultHandlerManager(ActivityModule instance) {
    // The static method's name differs from the module method it calls, so a search for one name
    // will not find the other. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideActivityResultHandlerManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
