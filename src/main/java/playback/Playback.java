/*
 * Read-only access to one playback's format, state, title, timing, volume and byte counts, plus a
 * release call; listeners added with addListener get an AvatarPick through onChanged.
 */
package playback;

import app.avatar.AvatarPick;
import poker.HandDescriptor;

public interface Playback {

    interface Listener {
        void onChanged(AvatarPick format);
    }

    void addListener(Listener l);

    AvatarPick getFormat();

    HandDescriptor getState();

    long getEndTime();

    String getTitle();

    long getLength();

    long getDuration();

    int getCount();

    long getStartTime();

    float getVolume();

    long getTotalBytes();

    void release();

    long getPosition();

    long getBufferedPosition();
}
