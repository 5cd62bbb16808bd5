/*
 * Maps segment numbers to times and back: segment lookup, start time, duration, count, and the
 * segment at a given time, with most methods taking the period duration.
 */
package app.track;

import A0.i_2;

public interface SegmentIndex {
    i_2 getSegmentAt(long segmentNumber);

    long getDurationUs(long segmentNumber, long periodDurationUs);

    long getFirstSegmentIndex(long timeUs, long periodDurationUs);

    long getFirstSegmentOffset();

    long getSegmentCount(long periodDurationUs);

    long getSegmentDurationUs(long segmentNumber, long periodDurationUs);

    long getSegmentNumber(long timeUs, long periodDurationUs);

    long getTimeUntilNextUs(long segmentNumber, long periodDurationUs);

    long getTimeUs(long segmentNumber);

    boolean isExplicit();
}
