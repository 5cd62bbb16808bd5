/*
 * Reward variant with no amount field, built through the same null-argument superclass
 * constructor.
 */
package app.base;

public final class PurchaseRewardNone extends NonInstantiableBase {
    public PurchaseRewardNone() {
        super(null);
    }
}
