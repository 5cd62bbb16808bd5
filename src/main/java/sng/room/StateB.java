/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateB extends RoomStatus {

    public static final StateB INSTANCE = new StateB();

    private StateB() {
        super(null);
    }
}
