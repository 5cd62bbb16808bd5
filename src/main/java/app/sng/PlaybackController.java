package app.sng;

import java.util.List;
import java.util.Map;

import app.challenges.ChallengesManager;
import chunk.Chunk;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.level.LevelInfo;
import moves.MoveOptions;
import poker.Action;
import poker.Trigger;
import sng.room.RoomState;
import sng.room.RoomStatus;

public interface PlaybackController {

    /**
     * Reordering these constants changes their ordinal() values and the order of $ENTRIES.
     */
    enum PlaybackState {
        WAIT_START,RUN,FINISHED,CLOSED;
        /**
         * Built once from values(), so its order follows the declaration order: WAIT_START, RUN,
         * FINISHED, CLOSED.
         */
        private static final EnumEntries<PlaybackState> $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Callbacks delivered to the single object passed to setListener.
     */
    interface PlaybackListener {
        void onStreamError(RoomStatus modifyCause);

        void onSubtitlesUpdated(List subtitles, Map subtitleRequests);

        void onLoadingChanged(boolean z);

        void onRenderProgress(int totalFrames, long framesRendered);

        void onMoveOptionsChanged(int index, MoveOptions moveOptions, Map options);

        void onStatsUpdated(List requests, Map actionMap, List metadata);

        void onMetadataUpdated(Map extendedStates, Map occasions);

        void onPositionChanged(long j);

        void onTracksSelected(List tracks, List selectedTracks, List groupSelections,
                              Chunk.State state);

        void onBuffersUpdated(Trigger trigger, List actions, List cancelledActions,
                              List players);

        void onTimelineChanged(Map requestTimestamps, Map keyframes);

        void onCuesUpdated(Map metadataMap, Map playbackStats, List cues);

        void onVolumeChanged(int loadControl);

        void onChunkLoaded(int chunkIndex, Chunk.Source source, long position,
                           long availablePositionMs, Chunk.State state,
                           Map actionMetadata);

        void onDurationChanged(long j);

        void onBufferingProgress(int progress, long bufferedPositionMs);

        void onVideoFrameRendered(ChallengesManager.Challenge challenge, long renderTimeMs);

        void onSeekStarted(long seekPositionMs);

        void onSeekProgress(int progress, long seekPositionMs);

        void onHeaderUpdated(Map bufferingIgnoredUpdates, Map derivedSegments);

        void onRepeatModeChanged(int repeatMode);

        void onSegmentsUpdated(Map keyMap, Map rendererMetrics);

        void onClockTick(LevelInfo errorCode, long port);

        void onWindowUpdated(long startTimeUs, long endTimeUs);
    }

    void close();

    long getBufferedPosition();

    LevelInfo getPlaybackParameters();

    long getDuration();

    boolean isSoundEnabled();

    void pause();

    void prepare();

    void reset();

    /**
     * Takes one listener object; this interface offers no way to register more than one.
     */
    void setListener(PlaybackListener playbackListener);

    void setSource(Action severity);

    void start();

    RoomState getVideoSize();

    long getPosition();
}
