/*
 * Immutable reward that carries a gold amount as a long. Equals and hashCode use only that value,
 * so rewards with equal gold compare equal and hash the same.
 */
package app.base;

/**
 * Gold reward.
 */
public final class PurchaseRewardGold extends NonInstantiableBase {
    private final long gold;

    public PurchaseRewardGold(long gold) {
        super(null);
        this.gold = gold;
    }

    public final long getGold() {
        return this.gold;
    }

    /**
     * The final class means no subclass can make this comparison asymmetric.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PurchaseRewardGold)) {
            return false;
        } else {
            PurchaseRewardGold that = (PurchaseRewardGold)other;
            return this.gold == that.gold;
        }
    }

    public int hashCode() {
        // This is derived from the same single field that equals compares.
        return Long.hashCode(this.gold);
    }

    public String toString() {
        return "PurchaseRewardGold(gold=" + this.gold + ")";
    }
}
