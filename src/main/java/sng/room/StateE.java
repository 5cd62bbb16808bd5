/*
 * A RoomStatus with no state; INSTANCE is its sole object.
 */
package sng.room;

public final class StateE extends RoomStatus {

    public static final StateE INSTANCE = new StateE();

    private StateE() {
        super(null);
    }
}
