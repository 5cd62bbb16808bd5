/*
 * A RoomStatus with no state; INSTANCE is its sole object.
 */
package sng.room;

public final class StateQ extends RoomStatus {

    public static final StateQ INSTANCE = new StateQ();

    private StateQ() {
        super(null);
    }
}
