/*
 * Supplies a GooglePlayPage from ActivityModule.provideDialogManager on every get(), holding
 * nothing but the module passed in at construction.
 */
package app.di3;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.googleplay.GooglePlayPage;

public final class GooglePlayPageProvider implements Provider<GooglePlayPage> {
  private final ActivityModule module;

  public GooglePlayPageProvider(ActivityModule module) {
    this.module = module;
  }

  @Override
  public GooglePlayPage get() {
    return provideGooglePlayPage(module);
  }

  public static GooglePlayPageProvider create(ActivityModule module) {
    return new GooglePlayPageProvider(module);
  }

  public static GooglePlayPage provideGooglePlayPage(ActivityModule instance) {
    return provideGooglePlayPageChecked(instance);
  }

  public static GooglePlayPage provideGooglePlayPageChecked(ActivityModule instance) {
    // provideDialogManager must return a non-null GooglePlayPage; otherwise checkNotNull throws
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideDialogManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
