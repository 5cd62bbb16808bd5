/*
 * Nine abstract members cover the two amounts, the moves between them and the listeners, and every
 * default method only forwards. getMoney reads available, while getReserved, getBalance and
 * getMoneyInGame read locked. setBalance and setMoneyInGame replace locked. moveToGame and reserve
 * call unlock, and addMoney, deposit, add and addReward call consume.
 */
package app.chips;

/**
 * The player's chips: an available balance and the chips locked at a table. ChipWallet keeps them
 * in its MoneyHolderRepo. The default methods are the other names that callers use for the same
 * operations.
 */
public interface MoneyHolder {

    long getAvailable();

    long getLocked();

    /** Replaces the locked amount; available stays. */
    void setLocked(long locked);

    /** Moves chips from available to locked. */
    void unlock(long chips);

    /** Adds chips (negative: takes them) to available. */
    void consume(long chips);

    /** Returns every locked chip to available. */
    void consumeAll();

    /** Available plus locked. */
    long getLimit();

    void addListener(MoneyListener listener);

    void removeListener(MoneyListener listener);

    default long getMoney() {
        return getAvailable();
    }

    default long getReserved() {
        return getLocked();
    }

    default long getBalance() {
        return getLocked();
    }

    default void setBalance(long locked) {
        setLocked(locked);
    }

    default long getMoneyInGame() {
        return getLocked();
    }

    default void setMoneyInGame(long locked) {
        setLocked(locked);
    }

    default void moveToGame(long chips) {
        unlock(chips);
    }

    default void reserve(long chips) {
        unlock(chips);
    }

    default void addMoney(long chips) {
        consume(chips);
    }

    default void deposit(long chips) {
        consume(chips);
    }

    default void add(long chips) {
        consume(chips);
    }

    default void addReward(long chips) {
        consume(chips);
    }

    /** Called when the app's screen starts: chips left locked by an unfinished table come back. */
    default void load() {
        // Goes through consumeAll, so an implementation's consumeAll decides what load does.
        consumeAll();
    }

    /**
     * Both callbacks have empty defaults, so a listener overrides only the amount it cares about.
     */
    interface MoneyListener {
        default void onBalanceChanged(long available) {
        }

        default void onLockedChipsChanged(long locked) {
        }
    }
}
