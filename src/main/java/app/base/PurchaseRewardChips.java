/*
 * Immutable reward that holds a chips amount as a long. Equality and hashing depend only on that
 * amount, so two instances with the same count act as the same key in hashed collections.
 */
package app.base;

/**
 * Chips reward.
 */
public final class PurchaseRewardChips extends NonInstantiableBase {
    private final long chips;

    public PurchaseRewardChips(long chips) {
        super(null);
        this.chips = chips;
    }

    public final long getChips() {
        return this.chips;
    }

    /**
     * The class is final, so the instanceof check only matches PurchaseRewardChips itself, which
     * keeps equals symmetric.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PurchaseRewardChips)) {
            return false;
        } else {
            PurchaseRewardChips that = (PurchaseRewardChips)other;
            return this.chips == that.chips;
        }
    }

    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together and agrees with equals.
        return Long.hashCode(this.chips);
    }

    public String toString() {
        return "PurchaseRewardChips(money=" + this.chips + ")";
    }
}
