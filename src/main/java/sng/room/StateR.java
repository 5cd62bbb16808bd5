/*
 * A fieldless RoomStatus singleton, available only through INSTANCE.
 */
package sng.room;

public final class StateR extends RoomStatus {

    public static final StateR INSTANCE = new StateR();

    private StateR() {
        super(null);
    }
}
