/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateJ extends RoomStatus {

    public static final StateJ INSTANCE = new StateJ();

    private StateJ() {
        super(null);
    }
}
