/*
 * Holds one pot's chips along with the integer ids that contest it and the ids that won it. The
 * constructors copy the given collections into the pot's own hash sets, and the getters return
 * fresh lists. take removes chips and throws once the amount would fall below zero. The sets are
 * raw, and dump expects Integer elements.
 */
package app.poker.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A pot with its remaining money, the players who contest it, and its winners. Sets drop duplicate
 * ids.
 */
class Pot {
    /**
     * Raw set; addContender boxes its int into an Integer, the type dump reads back.
     */
    private Set contenders = new HashSet();
    private long restMoney = 0L;
    private Set winners = new HashSet();

    /**
     * Starts with no contenders and no winners.
     */
    Pot(long restMoney) {
        this.restMoney = restMoney;
    }

    Pot(long remainMoney, Collection contenders) {
        // The elements are copied into this pot's own set, so later changes to the argument do not
        // reach it.
        Set hashSet = this.contenders;
        hashSet.addAll(contenders);
        this.restMoney = remainMoney;
    }

    /**
     * Copies both sets, so changes to the copy leave the source untouched.
     */
    Pot(Pot potState) {
        this.restMoney = potState.restMoney;
        this.contenders.addAll(potState.contenders);
        this.winners.addAll(potState.winners);
    }

    void addContender(int i) {
        contenders.add(i);
    }

    void addContenders(Collection collection) {
        contenders.addAll(collection);
    }

    List getContenders() {
        // Returns a fresh list in hash-set order, with no ordering guaranteed.
        return new ArrayList(contenders);
    }

    long getAmount() {
        return restMoney;
    }

    /**
     * Fresh list, so callers cannot alter the set.
     */
    List getWinners() {
        return new ArrayList(winners);
    }

    void setWinners(Collection winners) {
        // Clearing first makes the call replace any earlier winners rather than add to them;
        // duplicates collapse.
        this.winners.clear();
        this.winners.addAll(winners);
    }

    /**
     * A result below zero throws IllegalStateException. Example: rest 40, take 50 throws.
     */
    void take(long takeMoney) {
        long remainMoney = restMoney - takeMoney;
        // Stored before the check, so after the exception restMoney holds the negative result.
        // Example: rest 100, take 40 leaves 60 with no exception.
        restMoney = remainMoney;
        if (remainMoney < 0L) {
            throw new IllegalStateException();
        }
    }

    /**
     * Every line ends with a newline, the last one included.
     */
    String dump(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append("restMoney      : ");
        sb.append(restMoney);
        sb.append("\n");
        sb.append(prefix);
        sb.append("contenders :");
        Iterator i = contenders.iterator();
        while (true) {
            if (!i.hasNext()) {
                break;
            }
            // Elements must be Integers. Anything else passed to addContenders or setWinners fails
            // here with ClassCastException.
            int intValue = (Integer) i.next();
            sb.append(" ");
            sb.append(intValue);
        }
        sb.append("\n");
        sb.append(prefix);
        sb.append("winners    :");
        Iterator i2 = winners.iterator();
        while (true) {
            if (!i2.hasNext()) {
                break;
            }
            int intValue2 = (Integer) i2.next();
            sb.append(" ");
            sb.append(intValue2);
        }
        sb.append("\n");
        return sb.toString();
    }

    public String toString() {
        return dump("");
    }
}
