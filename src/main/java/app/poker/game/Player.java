/*
 * Tracks one seat through a hand: rest is the stack, invested is the uncollected bet, dead is the
 * pending chips. The betting methods compute the new amounts and status, then hand them to
 * transition, which reports them to the Listener before storing them. addToStack and the two
 * collect methods change money without any callback. getState gives the table a snapshot, and the
 * copy constructor clones a state under a new listener.
 */
package app.poker.game;

import com.dorvato.poker.model.common.game.Card;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import poker.table.PlayerState;
import poker.table.PlayerState.ActionType;
import poker.table.PlayerState.PlayerStatus;

/**
 * One player's money, cards and status within a hand. Each betting action goes through transition,
 * which reports the new state to the listener.
 */
public class Player {

    public interface Listener {
        void onChanged(
                ActionType action,
                long betMoney,
                long restMoney,
                long deadMoney,
                PlayerStatus status);
    }

    /**
     * Receives every betting transition; fixed for the object's lifetime.
     */
    private final Listener listener;
    /**
     * Raw list of Card elements; dump casts each one to Card.
     */
    private List cards = new ArrayList();
    private PlayerStatus status;
    /**
     * Pending chips, drained by collectPending. Every transition passes the current value through
     * unchanged.
     */
    private long deadMoney;
    /**
     * Chips still behind the bet; zero after an all-in, which the betting methods mark NO_MONEY.
     */
    private long restMoney;
    /**
     * Bet not yet collected; collectBet drains it, and startNewStreet leaves it untouched.
     */
    private long investedMoney;
    /**
     * Last action taken; NONE at the start and after startNewStreet.
     */
    private ActionType action = ActionType.NONE;

    /**
     * Starts IN_GAME with no bet and no pending chips; the listener is not called.
     */
    Player(long initialMoney, Listener listener) {
        this.restMoney = initialMoney;
        this.status = PlayerStatus.IN_GAME;
        this.deadMoney = 0L;
        this.investedMoney = 0L;
        this.listener = listener;
    }

    /**
     * Copies the cards into a fresh list so the two states never share it. The listener is the new
     * one passed in, not the source's.
     */
    Player(Player playerRoundState, Listener listener) {
        this.cards = new ArrayList();
        this.cards.addAll(playerRoundState.cards);
        this.restMoney = playerRoundState.restMoney;
        this.investedMoney = playerRoundState.investedMoney;
        this.deadMoney = playerRoundState.deadMoney;
        this.status = playerRoundState.status;
        this.action = playerRoundState.action;
        this.listener = listener;
    }

    private void transition(ActionType action,
                            long investedMoney,
                            long restMoney,
                            long deadMoney,
                            PlayerStatus status) {
        // The listener is notified before the fields change, so getters called from the callback
        // still return the old values.
        this.listener.onChanged(action, investedMoney, restMoney, deadMoney, status);
        // Stored only after the callback returns, so if the listener throws, the player keeps its
        // old state.
        this.action = action;
        this.investedMoney = investedMoney;
        this.deadMoney = deadMoney;
        this.restMoney = restMoney;
        this.status = status;
    }

    /**
     * Changes money without notifying the listener.
     */
    void addToStack(long money) {
        // Status is not touched, so a NO_MONEY player stays NO_MONEY after chips arrive.
        restMoney += money;
    }

    void startNewStreet() {
        // Only the action resets; the bet stays until collectBet takes it.
        action = ActionType.NONE;
    }

    List getHoleCards() {
        // A copy, unlike the list getState wraps, so callers cannot change the player's cards.
        return new ArrayList(cards);
    }

    public long getPendingChips() {
        // Returns deadMoney under another name.
        return deadMoney;
    }

    long getBet() {
        return investedMoney;
    }

    long getStack() {
        return restMoney;
    }

    PlayerState getState() {
        // Wraps the live list, so a later setCards is visible through an earlier snapshot.
        return new PlayerState(
                Collections.unmodifiableList(cards),
                restMoney,
                investedMoney,
                deadMoney,
                status,
                action);
    }

    PlayerStatus getStatus() {
        return status;
    }

    void postBigBlind(long money) {
        // Capped at the stack. Example: rest 30 with a 50 blind posts 30, leaves rest 0 and sets
        // NO_MONEY.
        money = Math.min(money, restMoney);
        long betMoney = investedMoney + money;
        long remainMoney = restMoney - money;
        // The old status is kept when chips remain.
        PlayerStatus status = (remainMoney == 0L) ?
                PlayerStatus.NO_MONEY : this.status;
        transition(ActionType.BB, betMoney, remainMoney, deadMoney, status);
    }

    /**
     * wantedInvestment is the total bet to match. Example: invested 20, wanted 100, rest 50 gives
     * invested 70, rest 0, all-in. With rest 200 it gives invested 100, rest 120.
     */
    void call(long wantedInvestment) {
        long callValue = wantedInvestment - investedMoney;
        // Local copy, so the field changes only inside transition.
        long investedMoney = this.investedMoney;
        // The comparison includes equality, so exactly enough also goes all-in: invested 20,
        // wanted 100, rest 80 gives rest 0 and NO_MONEY.
        if (restMoney <= callValue) {
            investedMoney += restMoney;
            callValue = 0L;
        } else {
            investedMoney += callValue;
            callValue = restMoney - callValue;
        }
        // callValue now holds the money left after the call; zero means all-in
        PlayerStatus status = (callValue == 0L) ?
                PlayerStatus.NO_MONEY : this.status;
        transition(ActionType.CALL, investedMoney, callValue, deadMoney, status);
    }

    void check() {
        // Passes every value through unchanged, so only the action becomes CHECK.
        transition(ActionType.CHECK, investedMoney, restMoney, deadMoney, status);
    }

    void postExtraBlind(long money) {
        // The amount is taken as given, unlike the SB and BB posts, which cap it at restMoney.
        long betMoney = investedMoney + money;
        // Example: invested 0, rest 200, money 40 gives invested 40 and rest 160.
        long remainMoney = restMoney - money;
        PlayerStatus status = (remainMoney == 0L) ?
                PlayerStatus.NO_MONEY : this.status;
        transition(ActionType.EXTRA_BB, betMoney, remainMoney, deadMoney, status);
    }

    void fold() {
        // Money fields are kept and only the status becomes OUT_OF_GAME.
        transition(ActionType.FOLD, investedMoney, restMoney, deadMoney, PlayerStatus.OUT_OF_GAME);
    }

    void raise(long raiseValue) {
        // raiseValue is the new total investment, not the increment. Example: invested 20,
        // raiseValue 100, rest 200 gives invested 100, rest 120.
        long callValue = raiseValue - investedMoney;
        long restMoney = this.restMoney - callValue;
        // Example: invested 20, rest 80, raiseValue 100 uses the whole stack, leaving rest 0 and
        // NO_MONEY.
        PlayerStatus status = (restMoney == 0L) ?
                PlayerStatus.NO_MONEY : this.status;
        transition(ActionType.RAISE, investedMoney + callValue, restMoney, deadMoney, status);
    }

    void postSmallBlind(long money) {
        // Same cap as postBigBlind: rest 10 with a 25 blind posts 10 and sets NO_MONEY.
        money = Math.min(money, restMoney);
        long betMoney = investedMoney + money;
        long remainMoney = restMoney - money;
        PlayerStatus status = (remainMoney == 0L) ? PlayerStatus.NO_MONEY : this.status;
        transition(ActionType.SB, betMoney, remainMoney, deadMoney, status);
    }

    void setHoleCards(Collection collection) {
        // Replaces the contents in place, so existing snapshots see the new cards.
        cards.clear();
        // Takes a raw collection; any element that is not a Card makes dump throw
        // ClassCastException.
        cards.addAll(collection);
    }

    /**
     * Builds a multi-line listing with prefix before each line; the last line has no trailing
     * newline, unlike Pot.dump.
     */
    String dump(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append("cards          :");
        Iterator i = cards.iterator();
        while (true) {
            if (!i.hasNext()) {
                break;
            }
            Card card = (Card) i.next();
            sb.append(" ").append((Object) card);
        }
        sb.append("\n");
        sb.append(prefix).append("restMoney      : ").append(restMoney).append("\n");
        sb.append(prefix).append("investedMoney  : ").append(investedMoney).append("\n");
        sb.append(prefix).append("deadMoney      : ").append(deadMoney).append("\n");
        sb.append(prefix).append("status         : ").append(status).append("\n");
        sb.append(prefix).append("action         : ").append(action);
        return sb.toString();
    }

    /**
     * Takes at most what is held, never going below zero. Example: dead 30, value 50 returns 30
     * and leaves 0. The listener is not notified.
     */
    long collectPending(long value) {
        long takeMoney;
        long remainMoney = deadMoney;
        // The comparison is strict, so a value equal to deadMoney goes to the else branch and
        // still leaves 0: dead 30, value 30 returns 30.
        if (value > deadMoney) {
            takeMoney = deadMoney;
            remainMoney = 0L;
        } else {
            takeMoney = value;
            remainMoney = deadMoney - value;
        }
        deadMoney = remainMoney;
        return takeMoney;
    }

    /**
     * Same clamping as takeDeadMoney, applied to investedMoney. Example: invested 80, value 50
     * returns 50 and leaves 30.
     */
    long collectBet(long value) {
        long takeMoney;
        long remainMoney = investedMoney;
        // Example: invested 30, value 50 returns 30 and leaves 0; like collectPending, this skips
        // the listener.
        if (value > investedMoney) {
            takeMoney = investedMoney;
            remainMoney = 0L;
        } else {
            takeMoney = value;
            remainMoney = investedMoney - value;
        }
        investedMoney = remainMoney;
        return takeMoney;
    }

    /**
     * Gives the dump with an empty prefix.
     */
    public String toString() {
        return dump("");
    }
}
