/*
 * Holds one immutable poker move, which is fold, check, call, or a raise with a positive amount.
 * Moves that carry no amount store -1. getAmount throws for those moves, and describe leaves the
 * money part out for them.
 */
package poker;

public class Action {

    private final ActionType type;

    /**
     * Set to -1 for fold, check and call; for a raise it is always at least 1.
     */
    private final long amount;

    public enum ActionType {
        FOLD,
        CHECK,
        CALL,
        RAISE
    }

    private Action(ActionType actionType, long amount) {
        this.type = actionType;
        this.amount = amount;
    }

    public static Action call() {
        return new Action(ActionType.CALL, -1L);
    }

    public static Action check() {
        return new Action(ActionType.CHECK, -1L);
    }

    public static Action fold() {
        return new Action(ActionType.FOLD, -1L);
    }

    public static Action raise(long amount) {
        // Rejecting values below 1 keeps -1 unambiguous as the "no amount" marker.
        if (amount < 1) {
            throw new IllegalArgumentException("" + amount);
        }
        return new Action(ActionType.RAISE, amount);
    }

    public long getAmount() {
        long value = this.amount;
        // Fold, check and call land here, so callers must check the type first.
        if (value == -1) {
            throw new IllegalStateException();
        }
        return value;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Action)) {
            return false;
        }
        Action action = (Action) obj;
        return this.type == action.type && this.amount == action.amount;
    }

    /**
     * Builds the prefix, then the type, then the money only when an amount is present; for
     * example, raise(50).describe("") gives "target : RAISE , money : 50", and fold() gives
     * "target : FOLD".
     */
    public String describe(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append("target : ");
        sb.append(this.type);
        if (this.amount != -1) {
            sb.append(" , ");
            sb.append("money : ");
            sb.append(this.amount);
        }
        return sb.toString();
    }

    public ActionType getAction() {
        return this.type;
    }

    @Override // java.lang.Object
    public String toString() {
        return describe("");
    }
}
