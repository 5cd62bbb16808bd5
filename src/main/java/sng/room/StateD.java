/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateD extends RoomStatus {

    public static final StateD INSTANCE = new StateD();

    private StateD() {
        super(null);
    }
}
