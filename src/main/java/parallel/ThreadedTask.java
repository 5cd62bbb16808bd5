/*
 * start launches a low-priority worker that runs the whole search. Every listener callback arrives
 * on that thread, not on the one that called start. requestStop may come from any thread and takes
 * effect before the next draw. A run that completes ends with either shutdown, when a draw passes
 * every rule, or onTaskFinished, never both.
 */
package parallel;

import app.deck.PlayerDeckInfo;
import app.holdem.PreFlopDealState;
import com.dorvato.poker.model.common.game.Card;
import poker.rule.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Draws random boards for a fixed pre-flop deal on its own thread and scores each by how many of
 * the leading rules it passes in a row. The best deal goes to the listener; a deal passing every
 * rule stops the whole group. The search also ends after the time limit.
 */
public class ThreadedTask {

    public interface TaskListener {
        void shutdown();

        void cancel();

        void offerResult(PlayerDeckInfo result, int score);

        void onTaskFinished();
    }

    private final long timeLimitMillis;
    private final List<Rule> rules;
    private final List<Card> deck;
    private final List<Card> pocketCards;
    private final int playerIndex;
    private final List playerStatuses;
    private final int iterations;
    private final TaskListener listener;
    /**
     * Written by requestStop on another thread and read by the worker before each draw; volatile
     * makes that write visible to the worker.
     */
    private volatile boolean stopRequested;

    public ThreadedTask(long timeLimitMillis, List rules, List deck, List pocketCards, int playerIndex,
                        List playerStatuses, int iterations, TaskListener listener) {
        this.timeLimitMillis = timeLimitMillis;
        this.rules = rules;
        this.deck = deck;
        this.pocketCards = pocketCards;
        this.playerIndex = playerIndex;
        this.playerStatuses = playerStatuses;
        this.iterations = iterations;
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(this::run, "Deck generation thread");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public void requestStop() {
        stopRequested = true;
    }

    private void run() {
        Random random = new Random();
        long deadline = System.currentTimeMillis() + timeLimitMillis;
        // The worker shuffles its own copy, so the deck list passed in keeps its order.
        List<Card> cards = new ArrayList<>(deck);
        for (int i = 0; i < iterations && !stopRequested; i++) {
            Collections.shuffle(cards, random);
            // Gets a copy of the shuffled order, so the next shuffle never touches a list already
            // handed to the listener.
            PlayerDeckInfo info = new PlayerDeckInfo(new PreFlopDealState(new ArrayList<>(cards), pocketCards),
                    playerIndex, playerStatuses);
            int score = 0;
            // Rules are tried in list order and the count stops at the first miss. With rules A,
            // B, C where A passes and B fails, the score is 1 even if C would pass.
            while (score < rules.size() && rules.get(score).matches(info)) {
                score++;
            }
            listener.offerResult(info, score);
            // A perfect score calls shutdown and returns, skipping onTaskFinished.
            if (score == rules.size()) {
                listener.shutdown();
                return;
            }
            // The deadline is checked only after a draw has been offered, and never after the
            // first one. Unless a stop is requested, at least two draws are made when iterations
            // allows it.
            if (System.currentTimeMillis() > deadline && i > 0) {
                break;
            }
        }
        // Reached when iterations run out, the deadline passes or a stop is requested.
        listener.onTaskFinished();
    }
}
