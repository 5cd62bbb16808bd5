/*
 * A RoomStatus with no state; INSTANCE is its sole object.
 */
package sng.room;

public final class StateI extends RoomStatus {

    public static final StateI INSTANCE = new StateI();

    private StateI() {
        super(null);
    }
}
