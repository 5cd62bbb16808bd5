/*
 * A plain getter and setter pair over one stored gold amount.
 */
package wallet;

/**
 * Where GoldAccount keeps the player's gold.
 */
public interface GoldSource {
    long getRestGold();

    void setRestGold(long gold);
}
