/*
 * Builds the shared pieces the room tests wire into BriraLixImpl: app services over Robolectric
 * preferences, a fixed gameplay description and a bot factory that queues moves until the test
 * runs them. QueuedBots keeps room calls and bot replies apart: a bot's start only queues its
 * callback, and runPending delivers the queued callbacks one at a time, oldest first.
 */
package dortarex

import android.content.Context
import app.abtest.SplitTestManager
import app.abtest.SplitTestScheme
import app.session.SessionTrackerImpl
import app.session2.SessionTimeStorage
import app.storage.SharedPrefsStore
import bot.engine.BotEngine
import bot.move.BotMove
import bot.move.BotMoveFactory
import city.City
import com.dorvato.poker.anotherclean.remoteconfig.RemoteConfigImpl
import deck.ClassicRule
import gameplay.GamePlayDescription
import gameplay.GamePlayDescriptionProvider
import moves.MoveOptions
import org.robolectric.RuntimeEnvironment
import poker.Action
import poker.table.GameState
import room.RoomType

/** The app's split tests, remote config and session tracker, for a player on no test. */
fun appServices(): SessionTrackerImpl {
    val context = RuntimeEnvironment.getApplication()
    fun store(name: String) = SharedPrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    val scheme = SplitTestScheme()
    val tracker = SessionTrackerImpl(SessionTimeStorage(store("session")), 100)
    // The split-test manager and remote config are constructed but not kept; only the tracker is
    // returned.
    SplitTestManager(renvitro.SplitTestManager(store("split"), scheme), scheme, tracker)
    RemoteConfigImpl()
    return tracker
}

/** One fixed description: a classic deck tree and no bot handicap. */
class FixedGamePlay : GamePlayDescriptionProvider {
    override fun updateStatistics(steps: Int, totalTime: Long, windowTime: Long, cityId: City) {}
    /**
     * The same description for every room type and city; statistics and ticks are ignored.
     */
    override fun getGamePlayDescription(roomType: RoomType, cityId: City) =
        GamePlayDescription(ClassicRule(0.5f, 0.5f, 0.5f, 0.5f), 0f, 0f, 0f, "TEST")
    override fun tick(totalTime: Long, windowTime: Long, cityId: City) {}
}

/**
 * Bot moves chosen by the real bot engine; like the app's factory they arrive later (here when
 * the test runs [runPending]), never from inside the room's own call.
 */
class QueuedBots : BotMoveFactory {
    private val pending = ArrayDeque<() -> Unit>()

    override fun create(
        moveOptions: MoveOptions, state: GameState, roomType: RoomType, tableColumns: Int, tableRows: Int,
        exploitRatio: Float, callback: (Action) -> Unit
    ): BotMove = object : BotMove {
        var cancelled = false
        override fun start() {
            // The move is chosen at start, from the state given at create, but delivered only when
            // runPending reaches it.
            val move = BotEngine.chooseAction(state, roomType, false)
            pending.addLast { if (!cancelled) callback(move) }
        }
        // A cancelled move stays queued but calls back nothing when run.
        override fun cancel() { cancelled = true }
    }

    fun runPending(): Boolean {
        // Returns false on an empty queue, which playHand turns into a failed check.
        val next = pending.removeFirstOrNull() ?: return false
        next()
        return true
    }
}
