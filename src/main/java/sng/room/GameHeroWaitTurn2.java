/*
 * A room status that carries a potentialMoves count. Two instances are equal when their counts
 * match, and hashCode is Long.hashCode of the count. toString drops the trailing 2.
 */
package sng.room;

public final class GameHeroWaitTurn2 extends RoomStatus {
    private final long potentialMoves;

    public GameHeroWaitTurn2(long potentialMoves) {
        super(null);
        this.potentialMoves = potentialMoves;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof GameHeroWaitTurn2) && this.potentialMoves == ((GameHeroWaitTurn2) obj).potentialMoves;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.potentialMoves);
    }

    @Override
    public String toString() {
        return "GameHeroWaitTurn(potentialMoves=" + this.potentialMoves + ")";
    }
}
