/*
 * A RoomStatus with no state; INSTANCE is its sole object.
 */
package sng.room;

public final class StateC extends RoomStatus {

    public static final StateC INSTANCE = new StateC();

    private StateC() {
        super(null);
    }
}
