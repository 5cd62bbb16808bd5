/*
 * Abstract base for every room status. The constructor ignores its argument.
 */
package sng.room;

/**
 * The status of a sit-and-go room. The subclasses pass null to the constructor (a marker left from
 * a sealed-class translation).
 */
public abstract class RoomStatus {
    protected RoomStatus(Object marker) {
    }
}
