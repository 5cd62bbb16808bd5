/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateT extends RoomStatus {

    public static final StateT INSTANCE = new StateT();

    private StateT() {
        super(null);
    }
}
