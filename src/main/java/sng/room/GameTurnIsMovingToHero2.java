/*
 * A room status that carries a potentialMoves count. Equality and hashCode depend only on that
 * count. toString prints GameTurnIsMovingToHero, without the trailing 2.
 */
package sng.room;

public final class GameTurnIsMovingToHero2 extends RoomStatus {
    private final long potentialMoves;

    public GameTurnIsMovingToHero2(long potentialMoves) {
        super(null);
        this.potentialMoves = potentialMoves;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof GameTurnIsMovingToHero2) && this.potentialMoves == ((GameTurnIsMovingToHero2) obj).potentialMoves;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.potentialMoves);
    }

    @Override
    public String toString() {
        return "GameTurnIsMovingToHero(potentialMoves=" + this.potentialMoves + ")";
    }
}
