/*
 * A RoomStatus with no state; INSTANCE is its sole object.
 */
package sng.room;

public final class StateS extends RoomStatus {

    public static final StateS INSTANCE = new StateS();

    private StateS() {
        super(null);
    }
}
