/*
 * An immutable room status recording the hero's finishing place, prize money and hand count. Its
 * equals, hashCode and toString are based on those three fields. Getters exist only for place and
 * prize.
 */
package sng.room;

public final class SngFinished extends RoomStatus {
    private final int handCount;
    private final int heroPlace;
    private final long heroPrizeMoney;

    public SngFinished(int heroPlace, long heroPrizeMoney, int handCount) {
        super(null);
        this.heroPlace = heroPlace;
        this.heroPrizeMoney = heroPrizeMoney;
        this.handCount = handCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SngFinished)) {
            return false;
        }
        SngFinished sngFinished = (SngFinished) obj;
        // All three fields must match, and instances of other RoomStatus subclasses never compare
        // equal.
        return this.heroPlace == sngFinished.heroPlace && this.heroPrizeMoney == sngFinished.heroPrizeMoney && this.handCount == sngFinished.handCount;
    }

    public final int getHeroPlace() {
        return this.heroPlace;
    }

    public final long getHeroPrizeMoney() {
        return this.heroPrizeMoney;
    }

    @Override
    public int hashCode() {
        int hashCode = Integer.hashCode(this.heroPlace) * 31;
        int hash = Long.hashCode(this.heroPrizeMoney);
        // This computes (place*31 + h(prizeMoney))*31 + handCount. For example, place 1, prize 500
        // and hands 12 give 31, then 531, then 16461, then 16473.
        return Integer.hashCode(this.handCount) + ((hashCode + hash) * 31);
    }

    @Override
    public String toString() {
        int heroPlace = this.heroPlace;
        long heroPrizeMoney = this.heroPrizeMoney;
        int handCount = this.handCount;
        StringBuilder sb = new StringBuilder("SngFinished(heroPlace=");
        sb.append(heroPlace);
        sb.append(", heroPrizeMoney=");
        sb.append(heroPrizeMoney);
        sb.append(", handCount=");
        sb.append(handCount);
        sb.append(")");
        return sb.toString();
    }
}
