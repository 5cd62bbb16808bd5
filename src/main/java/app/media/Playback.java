/*
 * Declares a playback controller with readers for bitrate, buffering, duration, latency, position,
 * speed, volume and a HandDescriptor state, control by pause and seekTo, and recording of events
 * and samples. A Listener registered with setListener receives onComplete and onProgress
 * callbacks.
 */
package app.media;

import city.City;
import poker.HandDescriptor;
import room.RoomType;

public interface Playback {

    public static interface Listener {

        void onComplete();

        void onProgress(long positionMs);
    }

    long getBitrate();

    long getBufferedUs();

    long getDurationUs();

    long getLatencyUs();

    long getPositionUs();

    long getSpeed();

    HandDescriptor getState();

    long getVolume();

    void pause();

    void recordEvent(long deltaUs, long totalUs, float rate, String name, City city, int value);

    void recordSample(long elapsed, long trackId, float trackIndex, String trackName, City city, RoomType roomType);

    void seekTo(long positionUs);

    void setListener(Listener listener);

    void setState(HandDescriptor value);
}
