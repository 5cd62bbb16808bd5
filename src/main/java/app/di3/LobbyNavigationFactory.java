/*
 * Produces an InviteSender from ActivityModule.provideInviteSender, which takes no dependencies.
 * get and the static provideInviteSender share one path, and create only wraps the module.
 */
package app.di3;

import app.invite.InviteSender;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies the InviteSender that shares the invite link, from ActivityModule.provideInviteSender.
 */
public final class LobbyNavigationFactory implements Provider<InviteSender> {
  private final ActivityModule module;

  public LobbyNavigationFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public InviteSender get() {
    return provideInviteSender(module);
  }

  public static LobbyNavigationFactory create(ActivityModule module) {
    return new LobbyNavigationFactory(module);
  }

  public static InviteSender provideInviteSender(ActivityModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideInviteSender(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
