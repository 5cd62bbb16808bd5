/*
 * Answers SegmentIndex queries from the parallel arrays of one O0.g_2, shifting times by
 * timeOffsetUs.
 */
package app.track;

import A0.i_2;

public final class SingleSegmentIndex implements SegmentIndex {
    private final O0.g_2 index;
    private final long timeOffsetUs;

    public SingleSegmentIndex(O0.g_2 segmentBase, long timeOffsetUs) {
        this.index = segmentBase;
        this.timeOffsetUs = timeOffsetUs;
    }

    @Override
    public i_2 getSegmentAt(long segmentNumber) {
        // segmentNumber is cast to int and used directly as an array index, so it must lie between
        // 0 and the count minus one.
        return new i_2(null, this.index.c[(int) segmentNumber], this.index.b[(int) segmentNumber]);
    }

    @Override
    public long getDurationUs(long segmentNumber, long periodDurationUs) {
        return this.index.a;
    }

    @Override
    public long getFirstSegmentIndex(long timeUs, long periodDurationUs) {
        // The first segment is always number 0, whatever the time.
        return 0L;
    }

    @Override
    public long getFirstSegmentOffset() {
        return 0L;
    }

    @Override
    public long getSegmentCount(long periodDurationUs) {
        return this.index.a;
    }

    @Override
    public long getSegmentDurationUs(long segmentNumber, long periodDurationUs) {
        return this.index.d[(int) segmentNumber];
    }

    @Override
    public long getSegmentNumber(long timeUs, long periodDurationUs) {
        // Converts to the index's timeline by adding the offset, and getTimeUs subtracts it back;
        // for example, offset 1000 with e[i] of 5000 gives getTimeUs 4000.
        return this.index.b(timeUs + this.timeOffsetUs);
    }

    @Override
    public long getTimeUntilNextUs(long segmentNumber, long periodDurationUs) {
        return -9223372036854775807L;
    }

    @Override
    public long getTimeUs(long segmentNumber) {
        return this.index.e[(int) segmentNumber] - this.timeOffsetUs;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }
}
