/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateF extends RoomStatus {

    public static final StateF INSTANCE = new StateF();

    private StateF() {
        super(null);
    }
}
