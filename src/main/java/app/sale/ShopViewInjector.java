/*
 * A static helper that writes the presenter straight into the dialog's field, so that field has to
 * be visible from this package.
 */
package app.sale;

import app.shop.presenter.ShopPresenter;
import com.dorvato.poker.presentation.shop.view.ShopDialog;

/**
 * Sets the presenter of a ShopDialog for its component.
 */
public final class ShopViewInjector {
  private ShopViewInjector() {}

  public static void attachPresenter(ShopDialog instance, ShopPresenter presenter) {
    instance.presenter = presenter;
  }
}
