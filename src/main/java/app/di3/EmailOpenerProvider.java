/*
 * Supplies an EmailOpener by calling ActivityModule.provideActivityNavigator on each get(); the
 * only state is the module reference set at construction.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.ui.email.EmailOpener;

public final class EmailOpenerProvider implements Provider<EmailOpener> {
  private final ActivityModule module;

  public EmailOpenerProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public EmailOpener get() {
    return provideEmailOpener(module);
  }

  public static EmailOpenerProvider create(ActivityModule module) {
    return new EmailOpenerProvider(module);
  }

  public static EmailOpener provideEmailOpener(ActivityModule instance) {
    return provideEmailOpenerChecked(instance);
  }

  public static EmailOpener provideEmailOpenerChecked(ActivityModule instance) {
    // The module method provideActivityNavigator is the source of the EmailOpener; a null return
    // raises NullPointerException.
    return Preconditions.checkNotNull(instance.provideActivityNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
