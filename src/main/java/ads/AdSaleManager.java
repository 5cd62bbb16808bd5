/*
 * Queries and notifications for the ad sale: callers ask whether ads are off or ready and which
 * placements are active, report a shown sale or a purchase, and register listeners for changes to
 * the active set. Every default method only forwards to an abstract one, so an implementation
 * writes just the seven abstract members.
 */
package ads;

import java.util.Set;

import app.billing.PremiumProduct;

/**
 * Decides which ad placements are active now, and whether ads are gone for good (a purchase). The
 * default methods are the other names that callers use for the same operations.
 */
public interface AdSaleManager {

    enum AdType {
        INTERSTITIAL,
        BACK_TO_MAIN_MENU,
        APP_LAUNCH,
        TOP_UP_CHIPS,
        MAIN_MENU_CHIPS,
        MAIN_MENU_GOLD,
        CHIPS_SLOT_SPIN_BUTTON,
        CHIPS_SLOT_AUTO,
        SHOP_CHIPS,
        SHOP_GOLD,
        SPIN_TICKET,
        SLOT_SPIN_TICKET_PACK_BUTTON,
        SLOT_SPIN_AUTO,
        SLOT_SPIN_SPIN_BUTTON,
        HELP_FOR_NO_MONEY
    }

    boolean isNoAds();

    Set<AdType> getActiveTypes();

    boolean isAdReady();

    /** The ad sale (the offer to remove ads) was shown. */
    void onAdShown();

    void onPurchase(PremiumProduct product);

    void addListener(AdSaleListener listener);

    void removeListener(AdSaleListener listener);

    default boolean isAdsRemoved() {
        return isNoAds();
    }

    default boolean isActive() {
        return isNoAds();
    }

    default Set<AdType> getAds() {
        return getActiveTypes();
    }

    default Set<AdType> getAdTypes() {
        return getActiveTypes();
    }

    default boolean isAdSaleReady() {
        return isAdReady();
    }

    default boolean isAvailable() {
        return isAdReady();
    }

    default void requestAdSale() {
        onAdShown();
    }

    default void onChanged() {
        onAdShown();
    }

    default void show() {
        onAdShown();
    }

    /**
     * The defaults form a chain, onActiveTypesChanged to onAdsUpdated to onAdsChanged, which ends
     * in an empty body. A listener overrides whichever level it needs. Overriding an upper level
     * without calling through stops the call from reaching the lower ones.
     */
    interface AdSaleListener {
        default void onActiveTypesChanged(Set<AdType> types) {
            onAdsUpdated(types);
        }

        default void onAdsUpdated(Set<AdType> ads) {
            onAdsChanged(ads);
        }

        default void onAdsChanged(Set<AdType> ads) {
        }
    }
}
