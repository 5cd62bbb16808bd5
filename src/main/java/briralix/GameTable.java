/*
 * Declares the contract for a poker table. It has lifecycle controls, read accessors for the room,
 * level, sound and timing, and an action sink. A listener can be registered, and its callbacks
 * report table events such as dealing, bets, pots, player actions, timeouts and showdown. A nested
 * enum gives two table states.
 */
package briralix;

import java.util.List;
import java.util.Map;

import app.challenges.ChallengesManager;

import com.dorvato.poker.model.another.room.cash.TalroTixState;

import app.enums.EnumEntries;
import app.enums.EnumEntries2;

import app.level.LevelInfo;

import moves.MoveOptions;

import poker.Action;
import poker.Street;


import com.dorvato.poker.model.common.game.Card;
import poker.HandDescriptor;

import poker.table.PlayerState;

public interface GameTable {

    /**
     * Callbacks a registered listener receives; the interface itself states no threading or
     * ordering rule for these calls.
     */
    public interface GameTableListener {
        void onActionRequested(int seat, MoveOptions options, Map<Integer, Integer> activePlayers);
        void onBetsUpdated(Map<Integer, HandDescriptor> bets, Map<Integer, Integer> playerBets);
        void onBlindsIncreased(long level);
        void onCardsDealt(List<List<Card>> board, Map<Integer, Integer> holeCards, List<Card> seats);
        void onBriraLixState(TalroTixState state);
        void onEventAnnounced(ChallengesManager.Challenge challenge, long remaining);
        void onHandDealt(LevelInfo level, long handNumber);
        void onHandStarted(Street street, List<Card> board, List<Card> flags, List<Card> seats);
        void onPlayerActed(int seat, PlayerState.ActionType action, long amount, long bet, PlayerState.PlayerStatus qualifier, Map<Integer, Integer> nextOptions);
        void onPlayerStackChanged(int playerId, long stack);
        void onPlayerTimeout(int seat, long seconds);
        void onPlayersChanged(Map<Integer, Long> stacks, Map<Integer, Integer> bets);
        void onPlayersUpdated(List<Map<Integer, Long>> cards, Map<Integer, Integer> seats);
        void onPotsUpdated(Map<Integer, Integer> pots, Map<Integer, Integer> players, List<Long> flags);
        void onRebuyUpdated(Map<Integer, Long> flags, Map<Integer, Integer> events);
        void onRoundChanged(int round);
        void onShowdown(List<Card> cards, List<Card> seats, List<Card> actions, PlayerState.PlayerStatus status);
        void onSoundEnabledChanged(boolean enabled);
        void onStacksUpdated(Map<Integer, List<Card>> holeCards, Map<Integer, Integer> activePlayers);
        void onTableTimeUpdated(long minutes);
        void onTimeoutChanged(long elapsed);
    }

    /**
     * The lifecycle calls take no arguments and return nothing, so any state change stays inside
     * the implementation.
     */
    void start();
    void pause();
    void close();

    void reset();

    /**
     * Returns dortarex.TableState, a different type from the nested TableState enum below despite
     * the shared simple name.
     */
    dortarex.TableState getRoom();
    LevelInfo getHand();
    boolean isSoundEnabled();
    long getElapsedTime();
    long getTimeLeft();

    /**
     * Sends a player's Action to the table; nothing is returned, so any result arrives only
     * through listener callbacks.
     */
    void sendMessage(Action action);
    /**
     * This interface declares no matching method to remove a listener.
     */
    void addListener(GameTableListener listener);

    /**
     * Two table states, declared in the order RUN then CLOSED.
     */
    public enum TableState {
        RUN, CLOSED;

        /**
         * Built once from values() when the enum class initializes, so it follows declaration
         * order.
         */
        private static final EnumEntries entries = EnumEntries2.createEntries(values());
    }
}
