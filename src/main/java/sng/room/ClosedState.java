/*
 * An immutable room status holding the hero's final place, prize money, money and hand count. Its
 * equals, hashCode and toString are all based on those four fields.
 */
package sng.room;

public final class ClosedState extends RoomStatus {
    private final int handCount;
    private final long heroMoney;
    private final int heroPlace;
    private final long heroPrizeMoney;

    public ClosedState(int heroPlace, long heroPrizeMoney, long heroMoney, int handCount) {
        super(null);
        this.heroPlace = heroPlace;
        this.heroPrizeMoney = heroPrizeMoney;
        this.heroMoney = heroMoney;
        this.handCount = handCount;
    }

    public final int getHandCount() {
        return this.handCount;
    }

    public final long getHeroMoney() {
        return this.heroMoney;
    }

    public final int getHeroPlace() {
        return this.heroPlace;
    }

    public final long getHeroPrizeMoney() {
        return this.heroPrizeMoney;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClosedState)) {
            return false;
        }
        ClosedState closedState = (ClosedState) obj;
        // The instanceof test rejects null and every other RoomStatus subclass, so only a
        // ClosedState with all four fields equal matches.
        return this.heroPlace == closedState.heroPlace && this.heroPrizeMoney == closedState.heroPrizeMoney && this.heroMoney == closedState.heroMoney && this.handCount == closedState.handCount;
    }

    @Override
    public int hashCode() {
        int hashCode = Integer.hashCode(this.heroPlace) * 31;
        int hash = Long.hashCode(this.heroPrizeMoney);
        // The result expands to ((place*31 + h(prizeMoney))*31 + h(money))*31 + handCount, and int
        // arithmetic wraps on overflow. For example, place 2, prize 0, money 0 and hands 5 give
        // 62, then 1922, then 59582, then 59587.
        return Integer.hashCode(this.handCount) + ((Long.hashCode(this.heroMoney) + ((hash + hashCode) * 31)) * 31);
    }

    @Override
    public String toString() {
        int heroPlace = this.heroPlace;
        long heroPrizeMoney = this.heroPrizeMoney;
        long heroMoney = this.heroMoney;
        int handCount = this.handCount;
        // The label is Closed rather than the class name, e.g. Closed(heroPlace=2,
        // heroPrizeMoney=0, heroMoney=0, handCount=5).
        StringBuilder sb = new StringBuilder("Closed(heroPlace=");
        sb.append(heroPlace);
        sb.append(", heroPrizeMoney=");
        sb.append(heroPrizeMoney);
        sb.append(", heroMoney=");
        sb.append(heroMoney);
        sb.append(", handCount=");
        sb.append(handCount);
        sb.append(")");
        return sb.toString();
    }
}
