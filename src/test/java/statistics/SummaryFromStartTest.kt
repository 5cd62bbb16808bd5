/*
 * Runs the app end to end at a cash table and checks what the menus show afterwards: the hands
 * counted by the daily challenge, the summary dialog, and the experience level on the main menu.
 * Bots move in real time, so each loop advances Robolectric's clock with idle and also sleeps,
 * until a view appears or a deadline passes. Leaving a table is back then btn_yes. Challenge and
 * level preferences are read directly so the screen can be compared with stored values.
 */
package statistics

import android.icu.util.Calendar
import android.view.View
import android.widget.TextView
import app.challenges.ChallengesRepo
import app.storage.SharedPrefsStore
import com.dorvato.poker.R
import com.dorvato.poker.anotherclean.masterscreen.presentation.view.MasterScreenActivity
import com.dorvato.poker.app.PokerApp
import com.dorvato.poker.presentation.gameview.views.LevelProgressView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import testsupport.awaitHeroTurn
import testsupport.idle
import testsupport.on
import testsupport.moveWithoutFolding
import testsupport.openCashTable
import testsupport.startAppToMenu
import testsupport.storeSplitTestGroups

// The bots think on their own threads for one to two seconds of real time, so the table is
// watched in short steps of both clocks.
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SummaryFromStartTest {
    @Before fun start() = testsupport.startWorkManager(RuntimeEnvironment.getApplication())
    @After fun stop() = testsupport.stopWorkManager()

    /**
     * A getter, so each access builds a new ChallengesRepo over the current stored values.
     */
    private val challenges get() = ChallengesRepo(SharedPrefsStore(RuntimeEnvironment.getApplication().getSharedPreferences("CHALLENGES_MANAGER", 0)))

    /**
     * Reads the statisticsValue text inside the summary row with the given id.
     */
    private fun View.text(item: Int) = findViewById<View>(item).findViewById<TextView>(R.id.statisticsValue).text.toString()

    @Test
    fun theHandsPlayedAtATableShowInTheSummaryAndTheTenthOfTheDayPaysItsChallenge() {
        // a player in the daily-challenges group who has played nine hands today
        val app = RuntimeEnvironment.getApplication() as PokerApp
        storeSplitTestGroups(app, "CHALLENGES_137_TEST_NAME" to "ENABLED")
        // Storing today's day of year makes the nine hands count as today's, so the next hand is
        // the tenth.
        challenges.day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        challenges.totalHands = 9
        app.onCreate()
        val master = startAppToMenu()

        openCashTable(master)
        assertTrue(awaitHeroTurn(master))
        master.findViewById<View>(R.id.foldButton).performClick()
        // the hand ends (the bots play it out): the tenth of the day pays 5000 (one percent more at the first level, rounded)
        val end = System.currentTimeMillis() + 30_000
        // Waits up to 30 s of real time for the reward text: idle moves the clock, and sleep gives
        // the bot threads time.
        while (master.findViewById<View>(R.id.reward_text) == null && System.currentTimeMillis() < end) { idle(250); Thread.sleep(20) }
        assertEquals("5,000", master.findViewById<TextView>(R.id.reward_text).text.toString())
        // Back, then yes, leaves the table before the menu is used.
        master.onBackPressed()
        idle(1000)
        master.findViewById<View>(R.id.btn_yes).performClick()
        idle(1000)

        master.findViewById<View>(R.id.achievements_button).performClick()
        idle(500)
        val summary = master.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .childFragmentManager.findFragmentByTag("SUMMARY_DIALOG")!!.requireView()
        // the hands as the challenge counted them, won ones alike, and no level from chips the hero did not win
        val played = challenges.totalHands - 9
        assertTrue(played >= 1)
        assertEquals(played.toString(), summary.text(R.id.hand_count))
        assertEquals(challenges.winHands.toString(), summary.text(R.id.hand_win_count))
        assertEquals("Level 1", summary.findViewById<TextView>(R.id.level_text).text.toString())
    }

    @Test
    fun aHandWonAtATableShowsAsExperienceOnTheMenusLevel() {
        val app = RuntimeEnvironment.getApplication()
        val level = app.getSharedPreferences("LEVEL_MANAGER_PREFS_NAME", 0)
        val master = startAppToMenu()
        openCashTable(master)
        // the hero never folds (the least raise, else a call or check) until he has won a hand, then leaves at his turn
        fun won() = level.getLong("EXPERIENCE_KEY", 0) > 0 || level.getInt("LEVEL_KEY", 0) > 0
        val fold = master.findViewById<View>(R.id.foldButton)
        // Up to five minutes of real time for a winning hand.
        val end = System.currentTimeMillis() + 300_000
        while (System.currentTimeMillis() < end) {
            idle(250)
            if (fold.on()) {
                if (won()) break
                moveWithoutFolding(master)
            }
            Thread.sleep(20)
        }
        assertTrue("a won hand within the time", won() && fold.on())
        master.onBackPressed()
        idle(1000)
        master.findViewById<View>(R.id.btn_yes)!!.performClick()
        idle(1000)

        // level n needs (n + 1) x 1000 experience, the chips won
        val reached = level.getInt("LEVEL_KEY", 0)
        val bar = master.findViewById<View>(R.id.main_menu_level)!!
        assertEquals("Level ${reached + 1}", bar.findViewById<TextView>(R.id.main_menu_level_text).text.toString())
        // Compared as floats with a tolerance of 1e-6.
        assertEquals(level.getLong("EXPERIENCE_KEY", 0) / ((reached + 1) * 1000f),
            bar.findViewById<LevelProgressView>(R.id.level_progress_bar).progress, 1e-6f)
    }
}
