/*
 * Runs one search split across worker threads and keeps the best-scoring result. The constructor
 * divides the iteration count over at most one task per core. startAndAwait starts every task and
 * then waits on this object's monitor. Tasks report back through the TaskListener callbacks, which
 * are synchronized on the same monitor. Waiting ends when every task has finished or when shutdown
 * or cancel stops the group.
 */
package parallel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.deck.PlayerDeckInfo;

public class ThreadedTaskGroup implements ThreadedTask.TaskListener {
    /**
     * Read once, when the class loads.
     */
    private static final int coreCount;
    private boolean stopped;
    private PlayerDeckInfo bestResult;
    /**
     * Starts at -1 so that any score of zero or more replaces it; until then bestResult stays
     * null.
     */
    private int bestScore = -1;
    private int finishedCount;
    private final Set tasks;

    static {
        coreCount = Runtime.getRuntime().availableProcessors();
    }

    public ThreadedTaskGroup(long seed, List cards, List board, List knownCards, int playerCount, List ranges, int iterations) {

        Set tasks = new HashSet<>();
        int i = 0;

        // With zero or negative iterations, taskCount is not positive and both loops are skipped,
        // so no division by zero happens and startAndAwait returns at once with no result.
        int taskCount = Math.min(coreCount, iterations);
        List iterationsPerTask = new ArrayList<>();

        // Spread the iterations evenly; the first tasks take the remainder.
        while(i < taskCount) {
            // For example, 10 iterations over 4 tasks gives 10 % 4 = 2, so the split is 3, 3, 2,
            // 2, which sums to 10.
            if(i < iterations % taskCount) {
                iterationsPerTask.add(iterations / taskCount + 1);
            } else {
                iterationsPerTask.add(iterations / taskCount);
            }
            ++i;
        }
        i = 0;

        while(i < taskCount) {
            // Every task gets the same seed and read-only views of the caller's lists.
            ThreadedTask task = new ThreadedTask(seed, Collections.unmodifiableList(cards),
                    Collections.unmodifiableList(board),
                    Collections.unmodifiableList(knownCards),
                    playerCount, Collections.unmodifiableList(ranges),
                    (Integer) iterationsPerTask.get(i), this);

            tasks.add(task);
            ++i;
        }

        // The tasks come from a HashSet, so they are not started in construction order.
        this.tasks = Collections.unmodifiableSet(tasks);
    }

    @Override
    public synchronized void shutdown() {
        // Repeated calls return early; the first call marks the group stopped, asks each task to
        // stop and wakes the waiter.
        if(this.stopped) {
            return;
        }

        this.stopped = true;

        for(Object taskObj : this.tasks) {
            ((ThreadedTask)taskObj).requestStop();
        }

        this.notifyAll();
    }

    @Override
    public synchronized void cancel() {
        if(this.stopped) {
            return;
        }

        this.stopped = true;

        for(Object task : this.tasks) {
            ((ThreadedTask) task).requestStop();
        }

        this.notifyAll();
    }

    @Override
    public synchronized void offerResult(PlayerDeckInfo result, int score) {
        // Results arriving after a stop are dropped, and because the comparison is strict, a tie
        // keeps the earlier result.
        if(this.stopped) {
            return;
        }

        if(score > this.bestScore) {
            this.bestResult = result;
            this.bestScore = score;
        }
    }

    // Starts every task and blocks until the group is notified.
    public synchronized void startAndAwait() {
        Iterator iterator = this.tasks.iterator();

        while(iterator.hasNext()) {
            ((ThreadedTask) iterator.next()).start();
        }

        // wait() releases the monitor, which lets tasks enter the synchronized callbacks while
        // this thread blocks.
        try {
            // Looping on the condition covers spurious wakeups; an interrupt prints the trace and
            // returns, possibly before the tasks end.
            while(!this.stopped && this.finishedCount < this.tasks.size()) {
                this.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public synchronized PlayerDeckInfo getBestResult() {
        return this.bestResult;
    }

    public synchronized int getBestScore() {
        return this.bestScore;
    }

    @Override
    public synchronized void onTaskFinished() {
        // Once stopped, late finishes are not counted.
        if(this.stopped) {
            return;
        }

        ++this.finishedCount;
        // The last task to finish stops the group and wakes startAndAwait.
        if(this.finishedCount == this.tasks.size()) {
            this.stopped = true;
            Iterator iterator = this.tasks.iterator();

            while (iterator.hasNext()) {
                ((ThreadedTask) iterator.next()).requestStop();
            }

            this.notifyAll();
        }

    }
}
