/*
 * Declares a controller whose lifecycle is driven through prepare, start, pause, reset and close,
 * with getters for position, duration, buffered position, sound and parameters. Its state is
 * modelled by four values, from waiting to start through running and finished to closed. A single
 * listener, set through setListener, receives callbacks that carry poker data (card lists,
 * streets, player states and actions, hand descriptors, level info, challenges) keyed by integer
 * maps alongside long positions and times.
 */
package app.sng;

import java.util.List;
import java.util.Map;

import app.challenges.ChallengesManager;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import app.level.LevelInfo;
import com.dorvato.poker.model.common.game.Card;
import moves.MoveOptions;
import poker.HandDescriptor;
import poker.Action;
import poker.Street;
import poker.table.PlayerState;
import sng.room.RoomState;
import sng.room.RoomStatus;

public interface PlaybackController {

    /**
     * WAIT_START, RUN, FINISHED and CLOSED are declared in that order, so ordinal comparisons
     * follow it.
     */
    enum PlaybackState {
        WAIT_START,RUN,FINISHED,CLOSED;
        /**
         * Wraps values() once in a Kotlin EnumEntries list that keeps declaration order.
         */
        private static final EnumEntries<PlaybackState> $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Each callback's meaning comes from its argument types: most pass maps keyed by integers, and
     * several pass lists of Card.
     */
    interface PlaybackListener {
        void onStreamError(RoomStatus modifyCause);

        void onSubtitlesUpdated(Map<Integer, Long> subtitles, Map<Integer, Integer> subtitleRequests);

        void onLoadingChanged(boolean z);

        void onRenderProgress(int totalFrames, long framesRendered);

        void onTrackSelected(int index, MoveOptions moveOptions, Map<Integer, Integer> options);

        void onStatsUpdated(Map<Integer, List<Card>> requests, Map<Integer, Integer> actionMap);

        void onMetadataUpdated(List<Map<Integer, Long>> extendedStates, Map<Integer, Integer> occasions);

        void onPositionChanged(long j);

        /**
         * Passes three separate card lists plus the player's status.
         */
        void onTracksSelected(List<Card> tracks, List<Card> selectedTracks, List<Card> groupSelections,
                              PlayerState.PlayerStatus state);

        /**
         * Pairs a Street with three card lists.
         */
        void onBuffersUpdated(Street trigger, List<Card> actions, List<Card> cancelledActions,
                              List<Card> players);

        /**
         * Passes nested card lists, so one entry can hold several cards.
         */
        void onTimelineChanged(List<List<Card>> requestTimestamps, Map<Integer, Integer> keyframes, List<Card> cards);

        void onCuesUpdated(Map<Integer, Long> metadataMap, Map<Integer, Integer> playbackStats);

        void onVolumeChanged(int loadControl);

        /**
         * Carries the widest payload: an index, an action type, two longs, a player status and an
         * integer map.
         */
        void onChunkLoaded(int chunkIndex, PlayerState.ActionType source, long position,
                           long availablePositionMs, PlayerState.PlayerStatus state,
                           Map<Integer, Integer> actionMetadata);

        void onDurationChanged(long j);

        void onBufferingProgress(int progress, long bufferedPositionMs);

        void onVideoFrameRendered(ChallengesManager.Challenge challenge, long renderTimeMs);

        void onSeekStarted(long seekPositionMs);

        void onBufferUpdate(int progress, long seekPositionMs);

        void onHeaderUpdated(Map<Integer, HandDescriptor> bufferingIgnoredUpdates, Map<Integer, Integer> derivedSegments);

        void onRepeatModeChanged(int repeatMode);

        void onSegmentsUpdated(Map<Integer, Integer> keyMap, Map<Integer, Integer> rendererMetrics, List<Long> moneys);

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
     * One setter means the controller holds at most one listener at a time.
     */
    void setListener(PlaybackListener playbackListener);

    /**
     * The source is given as a poker Action value.
     */
    void setSource(Action severity);

    void start();

    /**
     * Returns the room state, not a size value.
     */
    RoomState getVideoSize();

    long getPosition();
}
